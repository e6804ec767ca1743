/*
 * Named group of variables stored by code in a ConcurrentHashMap. parseEVarClass fills the group
 * from Var child elements, and setXmlElement writes them back. Lookups, puts and removals all key
 * on the variable code. compareTo orders groups by name, which is the order used when groups are
 * sorted for text output.
 */
package ralrotra.service.evar;

import ralrotra.basic.util.StringUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Element;

/**
 * 
 描述: Eabnp系统变量分类数据结构，也是各个系统变量的上下文。
 */
public class EVarClass implements Serializable, Comparable {
	
	/**dom4j属性：系统变量分类名称。*/
	public static final String ATT_NAME = "name";
	
	/**dom4j节点：系统变量。*/
	public static final String NODE_EVAR = "Var";
	
	private static final long serialVersionUID = 1L;
	
	/**系统变量分类名称*/
	private String name;
	
	/**系统变量集合*/
	private Map<String,EVar> varMap = new ConcurrentHashMap<String,EVar>();
	

	/**
	 * Returns null without a name. Var children that have no code are skipped, and a repeated code
	 * keeps the last element.
	 */
	public static EVarClass parseEVarClass(Element element){
		String name = element.attributeValue(ATT_NAME);
		if(StringUtil.isNullOrEmptyStr(name)){
			return null;
		}
		EVarClass evc = new EVarClass();
		evc.setName(name);
		Iterator it = element.elementIterator(NODE_EVAR);
		while(it.hasNext()){
			Element ele = (Element)it.next();
			EVar v = EVar.parseEVar(ele);
			if(v != null){
				evc.varMap.put(v.getCode(), v);
			}
		}
		return evc;
	}
	
	public EVarClass(){};
	
	/**
	 * Returns the map's live values view, not a copy; callers that need an order copy it and sort.
	 */
	public Collection<EVar> getEVarCollection() {
		return varMap.values();
	}
	
	public void removeEar(EVar v){
		// Removes whatever entry currently holds this code, even if it is a different object.
		varMap.remove(v.getCode());
	}
	
	public void putEVar(EVar v){
		// Replaces any existing variable with the same code.
		varMap.put(v.getCode(), v);
	}
	
	/**
	 * 向指定的节点元素添加本对象的属性，和子元素。
	 * @param element Element
	 */
	public void setXmlElement(Element element){
		element.addAttribute(ATT_NAME, name);
		// Variables are written in map iteration order, not in sequence order.
		Iterator it = this.varMap.values().iterator();
		while(it.hasNext()){
			EVar v = (EVar)it.next();
			Element ele = element.addElement(NODE_EVAR);
			v.setXmlElement(ele);
		}
	}
	
	/**
	 * 按变量代码获取系统变量。
	 * @param varCode String 系统变量代码。
	 * @return EVar 系统变量。
	 */
	public EVar getEVar(String varCode){
		return varMap.get(varCode);
	}
	
	/**
	 * 根据变量代码获取指定的系统变量，然后返回该系统变量的值。
	 * 如果该变量不存在，返回null。
	 * @param varCode String
	 * @return String
	 */
	public String getEVarString(String varCode){
		EVar v = this.getEVar(varCode);
		// Null both when the code is unknown and when the variable has no value.
		if(v == null) return null;
		return v.getValue();
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int compareTo(Object o) {
		if(o == null) return 1;
		EVarClass evc = (EVarClass)o;
		return this.name.compareTo(evc.getName());
	}
	
	
	
}
