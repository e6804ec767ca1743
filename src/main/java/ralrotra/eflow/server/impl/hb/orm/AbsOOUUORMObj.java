/*
 * Intermediate base for relation objects that store their own full name: resetFullName recomputes
 * it from the tag, and toString returns the stored value.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.etag.ETagUtil;

/**
 * 专门针对对象关系对象的中间类，全名由子类自己保存
 */
public abstract class AbsOOUUORMObj extends AbsORMObj{


	public void resetFullName() {
		setFullName(ETagUtil.genFullName(this));
	}
	
	public String toString(){
		return this.getFullName();
	}
	public abstract String getFullName();
	public abstract void setFullName(String fullName);

}
