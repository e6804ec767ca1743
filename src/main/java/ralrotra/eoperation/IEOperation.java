package ralrotra.eoperation;

import ralrotra.basic.property.EPropertyMap;

import java.io.Serializable;
import java.util.Iterator;

/**
 * <p>Title: 外部操作</p>
 * 
 */
public interface IEOperation extends Serializable {
	/**
	 * get command type
	 * @return IECommand
	 */
	public IECommand getCommand();

	/**
	 * change command type
	 * @param command IECommand
	 */
	public void setCommand(IECommand command);

	/**
	 * get  parameter
	 *
	 * @param paraCode String
	 * @return Serializable
	 */
	Serializable getParameter(String paraCode);
	
	/**
	 * get  parameter
	 *
	 * @param paraCode String
	 * @return EPropertyMap
	 */
	EPropertyMap getParamAsPropertyMap(String paraCode);

	/**
	 * set parameter
	 *
	 * @param paraCode String
	 * @param paraObj  Serializable
	 * @return IEOperation
	 */
	IEOperation setParameter(String paraCode, Serializable paraObj);

	/**
	 * get String parameter
	 *
	 * @param paraCode String
	 * @return String
	 */
	String getParameterString(String paraCode);
	
	/**
	 * get Object parameter by class
	 * @param paraCode String
	 * @param clazz Class
	 * @return Object    if unmatched return null
	 */
	Object getParameterByClass(String paraCode,Class clazz);
	/**
	 * get Object parameter by interface type
	 * @param paraCode String
	 * @param interfaceClass Class
	 * @return Object   if unmatched return null 
	 */
	Object getParameterByInterface(String paraCode,Class interfaceClass);
	

	/**
	 * get  Integer parameter
	 *
	 * @param paraCode String
	 * @return Integer
	 */

	Integer getParameterInteger(String paraCode);

	/**
	 * remove parameter
	 * @param paraCode String
	 * @return IEOperation
	 */
	IEOperation removeParameter(String paraCode);

	/**
	 * get parameter count
	 * @return int
	 */
	int getParameterCount();

	/**
	 * clear all parameter
	 * @return IEOperation
	 */
	IEOperation clearParameter();

	/**
	 * get all parameter iterator
	 * @return Iterator
	 */
	Iterator getParameterNameIterator();
	
	/**
	 * 判断是否具备某一参数
	 * @param paraCode String
	 * @return boolean
	 */
	boolean hasParameter(String paraCode);
}
