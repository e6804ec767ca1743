/*
 * Holds one command plus named serializable parameters in a HashMap. Its typed getters return null
 * rather than failing when a code is blank, missing or mapped to a value of another type. Mutators
 * return this, so calls can be chained.
 */
package ralrotra.eoperation;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.util.ClassUtil;
import ralrotra.basic.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EOperationByMap implements IEOperation {
	private static final long serialVersionUID = 1L;
	private IECommand command;

	private Map paraMap = new HashMap();

	public Serializable getParameter(String paraCode) {
		if (StringUtil.isNullOrEmptyStr(paraCode))
			return null;
		return (Serializable) paraMap.get(paraCode);
	}

	public IEOperation setParameter(String paraCode, Serializable paraObject) {
		paraMap.put(paraCode, paraObject);

		return this;
	}

	public IEOperation clearParameter() {
		paraMap.clear();

		return this;
	}

	public Iterator getParameterNameIterator() {
		return paraMap.keySet().iterator();
	}

	public IECommand getCommand() {
		return command;
	}

	public void setCommand(IECommand command) {
		this.command = command;
	}

	public IEOperation removeParameter(String paraCode) {
		if (StringUtil.isNullOrEmptyStr(paraCode))
			return this;
		paraMap.remove(paraCode);
		return this;
	}

	public int getParameterCount() {
		return paraMap.size();
	}

	public String getParameterString(String paraCode) {
		Object obj = getParameter(paraCode);
		if (obj == null)
			return null;
		return obj.toString();
	}

	/**
	 * The cast is the type check. A stored String such as "5" throws ClassCastException, which is
	 * caught, so the result is null, not 5.
	 */
	public Integer getParameterInteger(String paraCode) {
		Object obj = getParameter(paraCode);
		if (obj == null)
			return null;
		Integer value = null;
		try {
			value = (Integer) obj;
		} catch (Exception ex) {
			return null;
		}
		return value;
	}

	/**
	 * A code mapped to null counts as absent, because setParameter accepts null values and get
	 * cannot tell them from a missing key.
	 */
	public boolean hasParameter(String paraCode) {
		if (StringUtil.isNullOrEmptyStr(paraCode))
			return false;
		Object obj = paraMap.get(paraCode);
		if (obj != null)
			return true;
		else
			return false;
	}

	// lazily resolved EPropertyMap class
	static Class ePropertyMapClass;
	@Override
	public EPropertyMap getParamAsPropertyMap(String paraCode) {
		Class xClass;
		// The first call loads the class by name and caches it in the static field, and later
		// calls reuse the cache. If the class is missing, the error surfaces as
		// NoClassDefFoundError rather than a checked exception.
		if (ePropertyMapClass == null) {
			try {
				xClass = Class.forName("ralrotra.basic.property.EPropertyMap");
			} catch (ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
			ePropertyMapClass = xClass;
		} else
			xClass = ePropertyMapClass;
		
		return (EPropertyMap)getParameterByClass(paraCode, xClass);
	}
	
	public Object getParameterByClass(String paraCode, Class clazz) {
		if (StringUtil.isNullOrEmptyStr(paraCode) || clazz == null)
			return null;
		
		Object obj = paraMap.get(paraCode);
		if (obj == null)
			return null;
		// The value is returned only when ClassUtil.isSameOrSuperClass accepts its runtime class
		// against clazz. On a mismatch the caller gets null, exactly as for a missing key.
		if (ClassUtil.isSameOrSuperClass(obj.getClass(), clazz))
			return obj;

		// class type is not accordance,return null
		return null;
	}
	
	public Object getParameterByInterface(String paraCode, Class interfaceClass) {
		if (StringUtil.isNullOrEmptyStr(paraCode) || interfaceClass == null)
			return null;
		
		Object obj = paraMap.get(paraCode);
		if (obj == null)
			return null;
		// The interface is compared by its name string, passed to ClassUtil.isInterfaceImplents.
		if (ClassUtil.isInterfaceImplents(obj.getClass(), interfaceClass.getName()))
			return obj;

		// class type is not accordance,return null
		return null;
	}
	
}
