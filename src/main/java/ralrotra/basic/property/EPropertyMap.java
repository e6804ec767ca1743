/*
 * Holds a set of typed properties keyed by their code string, with an optional id and category
 * label. Setters store an EProperty, either passed in or built by an EProperty factory from the
 * arguments, under its code. They silently ignore a null or empty code and return the map so calls
 * can be chained; a later set with the same code replaces the earlier entry. Typed getters look
 * the code up and ask the stored EProperty for the value, falling back to null, 0 or false when
 * nothing is stored. resetPropertyByXMLLikeString and addToXMLLikeString convert to and from a
 * flat tag string, and values read back this way are all strings.
 */
package ralrotra.basic.property;

import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EPropertyMap implements Serializable{

    //-----------------------------------------------------------------------------------------------------
    private static final long serialVersionUID = 1L;
    
    /**
     * Maps each property code to its EProperty; as a HashMap it gives no fixed order to
     * addToXMLLikeString, getIterator or getPropertyNameIterator.
     */
    private Map map = new HashMap();
    
    /**
     * id and category are plain labels kept with the map; no other method here reads them, and
     * clear leaves them untouched.
     */
    private String category;
    private String id;
    
    //*****************************************************************************************************
    
    
    //清空后按"<属性code>属性值</属性code>"逐项解析xml格式字符串，属性值均作为String保存
    //例如：
    //<属性code1>属性值1</属性code1><属性code2>属性值2</属性code2>
    public void resetPropertyByXMLLikeString(String xmlStr)
    {
        // Clearing first means a null or empty input leaves the map empty rather than keeping
        // earlier properties.
        clear();
        
    	if(StringUtil.isNullOrEmptyStr(xmlStr))
    		return;
    	
        // Splitting on "><" removes the bracket pair between neighbouring tags, so
        // "<a>1</a><b>2</b>" gives the pieces "<a>1</a" and "b>2</b>"; only the first piece still
        // starts with "<", which is why it is handled apart from the loop.
        String[] sa = StringUtil.split(xmlStr,"><");
        String str=sa[0],pn,pv;
        // Name of the first piece is the text after "<" up to ">", giving "a" for "<a>1</a".
        pn = StringUtil.getLeftString(
                 StringUtil.getRightString(str,"<"),
                 ">"
             );
        // Value is the text before the last "</" and after ">", so "<a>1</a" gives "1"; the
        // closing tag name is not compared with the opening one.
        pv = StringUtil.getRightString(
                 StringUtil.getLeftStringBack(str,"</"),
                 ">"
             );
        setStringProperty(pn,pv);
        
        int n = ArrayUtil.getArraySize(sa);
        // Later pieces have no leading "<", so the name is just the text before ">"; "b>2</b>"
        // yields name "b" and value "2". A piece that yields an empty name is dropped by
        // setStringProperty's guard.
        for(int i=1;i<n;i++)
        {
            str=sa[i];
            pn=StringUtil.getLeftString(str,">");
            pv=StringUtil.getRightString(StringUtil.getLeftStringBack(str,"</"),">");
            setStringProperty(pn,pv);
        }
    }


    //将所有的属性项追加为xml格式字符串
    //实际上这里并没有将属性项顺序排列，是无序的
    public StringBuffer addToXMLLikeString(StringBuffer sb)
    {
        // Each property becomes a tag built from its code and getValueString, appended to the
        // caller's buffer in HashMap order; an empty map appends nothing, and the same buffer is
        // returned for chaining.
        for (Iterator iterator = map.values().iterator(); iterator.hasNext();) 
        {
    		EProperty p = (EProperty)iterator.next();
    		StringUtil.xmlLikeStrAppend(
    			sb,
                p.getCode(), 
                p.getValueString(), 
                true
            );
		}
        
        return sb;
    }
    
    /**
     * Iterates the stored EProperty values, not the codes; getPropertyNameIterator gives the
     * codes.
     */
    public Iterator getIterator()
    {
        return map.values().iterator();
    }
    
    
    //getProperty*****************************************************************************************
    public EProperty getProperty(String code)
    {
    	if(StringUtil.isNullOrEmptyStr(code))
    		return null;
        
        return (EProperty)(map.get(code));
    }
    
    //setProperty*****************************************************************************************
    public EPropertyMap setProperty(EProperty p)
    {
    	// The key comes from the property's own code, so a property whose code is null or empty is
    	// not stored.
    	if(p==null)
    		return this;
        
        String code = p.getCode();
        if(StringUtil.isNullOrEmptyStr(code))
            return this;
        
        map.put(code,p);
        return this;
    }
    
    /**
     * The type-aware overloads differ only in which EProperty factory turns the type and value
     * text into a property; the map itself does no parsing.
     */
    public EPropertyMap setProperty( 
        String code, 
        EDataType type, 
        String valueStr
    )
    {
    	if(StringUtil.isNullOrEmptyStr(code))
    		return this;
        
        map.put(
        	code,
            EProperty.newProperty(
                code,
                type,
                valueStr
            )
        );
        
        return this;
    }
    
    public EPropertyMap setProperty( 
        String code, 
        String typeStr, 
        String valueStr
    )
    {
    	if(StringUtil.isNullOrEmptyStr(code))
    		return this;
        
        map.put(
        	code,
            EProperty.newProperty(
                code,
                typeStr,
                valueStr
            )
        );
        
        return this;
    }
    
    public EPropertyMap setPropertyTypeAbb( 
        String code, 
        String typeAbb, 
        String valueStr
    )
    {
    	if(StringUtil.isNullOrEmptyStr(code))
    		return this;
        
        map.put(
        	code,
            EProperty.newPropertyTypeAbb(
                code,
                typeAbb,
                valueStr
            )
        );
        
        return this;
    }
    
    /**
     * The bool, string, date, BigDecimal, int and object setters come in pairs, with and without a
     * display name, each passing straight to the matching EProperty factory.
     */
    public EPropertyMap setBoolProperty(String code,String name,boolean b){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return this;
        
        map.put(
        	code,
            EProperty.newPropertyBool(code,name,b)
        );
        
        return this;
    }
    
    public EPropertyMap setBoolProperty(String code,boolean b){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return this;
        
        map.put(
        	code,
            EProperty.newPropertyBool(code,b)
        );
        
        return this;
    }
    
    public EPropertyMap setStringProperty(String code,String name,String value){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return this;
        
        map.put(
        	code,
            EProperty.newPropertyString(code,name,value)
        );
        
        return this;
    }
    
    public EPropertyMap setStringProperty(String code,String value){      
        if(StringUtil.isNullOrEmptyStr(code))
            return this;
        
        map.put(
            code,
            EProperty.newPropertyString(code,value)
        );
        
        return this;
    }
    
    public EPropertyMap setDateProperty(String code,String name,Date  value){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return this;
        
        map.put(
        	code,
            EProperty.newPropertyDate(code,name,value)
        );
        
        return this;
    }
    
    public EPropertyMap setDateProperty(String code,Date  value){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return this;
        
        map.put(
        	code,
            EProperty.newPropertyDate(code,value)
        );
        
        return this;
    }
    
    public EPropertyMap setBigDecimalProperty(String code,String name,BigDecimal value){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return this;
        
        map.put(
        	code,
            EProperty.newPropertyBigDecimal(code,name,value)
        );
        
        return this;
    }
    
    public EPropertyMap setBigDecimalProperty(String code,BigDecimal value){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return this;
        
        map.put(
        	code,
            EProperty.newPropertyBigDecimal(code,value)
        );
        
        return this;
    }
    
    public EPropertyMap setIntProperty(String code,String name,int value){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return this;
        
        map.put(
        	code,
            EProperty.newPropertyInt(code,name,value)
        );
        
        return this;
    }
    
    public EPropertyMap setIntProperty(String code,int value){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return this;
        
        map.put(
        	code,
            EProperty.newPropertyInt(code,value)
        );
        
        return this;
    }
    
    public EPropertyMap setObjProperty(String code,String name,Serializable obj){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return this;
        
        map.put(
        	code,
            EProperty.newPropertyObj(code,name,obj)
        );
        
        return this;
    }
    
    public EPropertyMap setObjProperty(String code,Serializable obj){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return this;
        
        map.put(
        	code,
            EProperty.newPropertyObj(code,obj)
        );
        
        return this;
    }
    
    public EPropertyMap clear(){
    	map.clear();
        return this;
    }

    //propertyOpr****************************************************************************************
    public int getPropertySize(){
        return map.size();
    }
    
    /**
     * Returns null both for an empty code and for an absent property, so the result alone cannot
     * tell those cases apart.
     */
    public EDataType getPropertyType(String code){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return null;
        
        Object obj = map.get(code);
        
        if(obj==null)
            return null;
        
        EProperty v = (EProperty)obj;
        
        return v.getDataType();
    }
    
    public String getPropertyString(String code){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return null;
        
        Object obj = map.get(code);
        
        if(obj==null)
            return null;
        
        EProperty v = (EProperty)obj;
        
        return v.getValueString();
    }
    
    public Date getPropertyDate(String code){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return null;
        
        Object obj = map.get(code);
        
        if(obj==null)
            return null;
        
        EProperty v = (EProperty)obj;
        
        return v.getValueDate();
    }
    
    public BigDecimal getPropertyBigDecimal(String code){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return null;
        
        Object obj = map.get(code);
        
        if(obj==null)
            return null;
        
        EProperty v = (EProperty)obj;
        
        return v.getValueBigDecimal();
    }
    
    /**
     * A missing property or empty code returns 0, the same as a stored 0; hasProperty tells them
     * apart.
     */
    public int getPropertyInt(String code){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return 0;
        
        Object obj = map.get(code);
        
        if(obj==null)
            return 0;
        
        EProperty v = (EProperty)obj;
        
        return v.getValueInt();
    }
    
    /**
     * An absent property reads as false.
     */
    public boolean getPropertyBool(String code){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return false;
        
        Object obj = map.get(code);
        
        if(obj==null)
            return false;
        
        EProperty v = (EProperty)obj;
        
        return v.getValueBool();
    }
    
    public Serializable getPropertyObj(String code){
        if(StringUtil.isNullOrEmptyStr(code))
            return null;
        
        Object obj = map.get(code);
        
        if(obj==null)
            return null;
        
        EProperty v = (EProperty)obj;
        
        return v.getValueObj();
    }
    
    public Iterator getPropertyNameIterator(){
        return map.keySet().iterator();
    }
    
    /**
     * True only when a non-null entry is stored under code.
     */
    public boolean hasProperty(String code){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return false;
    	
    	Object obj = map.get(code);
    	if(obj != null)
    		return true;
    	else
    		return false;
    }
    
    public EPropertyMap removeProperty(String code){
    	if(StringUtil.isNullOrEmptyStr(code))
    		return this;
    	
    	map.remove(code);
    	return this;
    }
    
    /**
     * Same count as getPropertySize.
     */
    public int getSize(){
        return map.size();
    }
    
    //getSet********************************************************************************************************
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
    
}
