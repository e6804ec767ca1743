/*
 * Base for lite documents that builds convenience operations on the implementor's getItem,
 * createItem and getItemIterator. Each typed setter fetches the named item, creating it when it is
 * missing, sets its value and returns this document so calls can be chained. toEPropertyMap
 * flattens the document into a property map.
 */
package ralrotra.service.elds.absclass;

import ralrotra.basic.property.EProperty;
import ralrotra.basic.property.EPropertyMap;
import ralrotra.service.elds.interfaces.ILiteDocument;
import ralrotra.service.elds.interfaces.ILiteItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

public abstract class AbsLiteDocument implements ILiteDocument{
	
	/**
	 * An existing item is returned unchanged. createItem is called only when the item is missing
	 * and createAutomatily is true, so the result can still be null.
	 */
	public ILiteItem getItem(String itemCode, boolean createAutomatily){
		ILiteItem item = getItem(itemCode);
		if( item != null || !createAutomatily){
			return item;
		}
		item = createItem(itemCode);
		return item;
	}
	
	public boolean hasItem(String itemCode){
		ILiteItem item = getItem(itemCode);
		if( item == null){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * The null check covers a createItem that returns null; in that case the value is silently
	 * dropped.
	 */
	public ILiteDocument setItemValueString(String itemCode,String value){
		ILiteItem item = this.getItem(itemCode, true);
		if( item != null){
			item.setValueString(value);
		}
		return this;
	}

	public ILiteDocument setItemValueDate(String itemCode,Date value){
		ILiteItem item = this.getItem(itemCode, true);
		if( item != null){
			item.setValueDate(value);
		}
		return this;
	}

	public ILiteDocument setItemValueBigDecimal(String itemCode,BigDecimal value){
		ILiteItem item = this.getItem(itemCode, true);
		if( item != null){
			item.setValueBigDecimal(value);
		}
		return this;
	}
	
	public ILiteDocument setItemValue(EProperty property){
		// A null property is ignored; otherwise the property's code names the item.
		if( property==null){
			return this;
		}
		String code = property.getCode();
		ILiteItem item = getItem(code, true);
		if( item != null ){
			item.setValue(property);
		}
		return this;
	}
	
	public ILiteDocument setItemValueInt(String itemCode,int v){
		ILiteItem item=getItem(itemCode, true);
		if( item != null){
			item.setValueInt(v);
		}
		return this;
	}
	
	public ILiteDocument setItemValueBool(String itemCode,boolean v){
		ILiteItem item=getItem(itemCode, true);
		if( item != null){
			item.setValueBool(v);
		}
		return this;
	}
	
	/**
	 * The document's id and code become the map's id and category; a null iterator yields a map
	 * with only those two set.
	 */
	public EPropertyMap toEPropertyMap(){
		EPropertyMap pMap = new EPropertyMap();
		pMap.setId(getId());
		pMap.setCategory(getCode());
		Iterator it = this.getItemIterator();
		if( it == null){
			return pMap;
		}
		while( it.hasNext() ){
			ILiteItem item = (ILiteItem)it.next();
			EProperty p = item.toEProperty();
			pMap.setProperty(p);
		}
		return pMap;
	}
	
}
