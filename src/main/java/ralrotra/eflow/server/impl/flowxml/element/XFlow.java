/*
 * Holds a parsed flow: the code and object of its first step, a code-keyed map, an ordered list of
 * groups, an id-keyed act map and arrow settings. Steps and step groups share one map because
 * XStep extends XStepGroup, and the two lookups differ only in the cast they apply. Apart from
 * putAct, the maps and list are reached live through their getters, so callers fill and change
 * them through those getters.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.basic.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XFlow extends AbsXElement{
	
	private static final long serialVersionUID=1;

	private String firstStepCode;
	
	private XStep firstStep;
	
	//步骤和步骤组的Map列表，都按code放到这里
	private Map<String,XStepGroup> stepMap=new HashMap<String,XStepGroup>();
	
	private List<XStepGroup> stepList=new ArrayList<XStepGroup>();
	
	private Map<String,XAct> actMap=new HashMap<String,XAct>();
	
	private XArrowVCfg[] arrowVCfgArray;
	
	/**
	 * A later act with the same id replaces the earlier one, and a null act throws
	 * NullPointerException at getId.
	 */
	public void putAct(XAct xa){
		this.actMap.put(xa.getId(), xa);
	}
	
	public XAct getActById(String id){
		if(StringUtil.isNullOrEmptyStr(id)){
			return null;
		}
		return this.actMap.get(id);
	}
	
	//根据步骤code获得步骤
	public XStep getStepByCode(String code){
		if(StringUtil.isNullOrEmptyStr(code)){
			return null;
		}
		Object obj=stepMap.get(code);
		// The cast assumes the code names an XStep. A code stored for a plain XStepGroup throws
		// ClassCastException, and an unknown code returns null.
		return (XStep)obj;
	}
	
	//根据步骤组code获得步骤组
	public XStepGroup getStepGroupByCode(String code){
		if(StringUtil.isNullOrEmptyStr(code)){
			return null;
		}
		// Works for both kinds, since every XStep is also an XStepGroup.
		Object obj=stepMap.get(code);
		return (XStepGroup)obj;
	}

	public XArrowVCfg[] getArrowVCfgArray() {
		return arrowVCfgArray;
	}

	public void setArrowVCfgArray(XArrowVCfg[] arrowVCfgArray) {
		this.arrowVCfgArray = arrowVCfgArray;
	}

	public Map<String,XStepGroup> getStepMap() {
		return stepMap;
	}

	public XStep getFirstStep() {
		return firstStep;
	}

	public void setFirstStep(XStep firstStep) {
		this.firstStep = firstStep;
	}

	public String getFirstStepCode() {
		return firstStepCode;
	}

	public void setFirstStepCode(String firstStepCode) {
		this.firstStepCode = firstStepCode;
	}

	public Map getActMap() {
		return actMap;
	}

	public List getStepList() {
		return stepList;
	}

}
