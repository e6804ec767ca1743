/*
 * Link row for the many-to-many relation between an HFunGroup and an HFun, holding both entity
 * references and their ids, with the function group as entity A and the function as entity B.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.eflow.tag.EFlowTagType;

public class HFunGroupFun extends AbsManyToMany{
	private HFunGroup funGroup;
	private HFun fun;
	private String funGroupId;
	private String funId;
	public String getFunGroupId() {
		return funGroupId;
	}
	public void setFunGroupId(String funGroupId) {
		this.funGroupId = funGroupId;
	}
	public String getFunId() {
		return funId;
	}
	public void setFunId(String funId) {
		this.funId = funId;
	}
	public HFun getFun() {
		return fun;
	}
	public void setFun(HFun fun) {
		this.fun = fun;
	}
	public HFunGroup getFunGroup() {
		return funGroup;
	}
	public void setFunGroup(HFunGroup funGroup) {
		this.funGroup = funGroup;
	}
	public Object getEntityA() {
		return this.funGroup;
	}
	public Object getEntityB() {
		return this.fun;
	}
	
	/**
	 * Sets the side chosen by the tag type and leaves the object unchanged for any type other than
	 * FUNGROUP or FUN. An entity of the wrong class fails on the cast.
	 */
	@Override
	public void setEntity(EFlowTagType type, AbsORMObj entity) {
		if(type==EFlowTagType.FUNGROUP){
			this.funGroup = (HFunGroup)entity;
		}
		if(type==EFlowTagType.FUN){
			this.fun = (HFun)entity;
		}
	}
}
