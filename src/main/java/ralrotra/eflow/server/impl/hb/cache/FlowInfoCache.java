/*
 * Holds one flow's info, loader scope, department-level settings, main form, main comment group
 * and app object names, plus a concurrent map of its versions keyed by version number. Version
 * lookups through getFlowVersion treat 0 as the highest published version that has a definition;
 * other numbers are looked up exactly.
 */
package ralrotra.eflow.server.impl.hb.cache;

import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.FlowInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.UserScopeInfo;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlowInfoCache implements Serializable {

	private static final long serialVersionUID = 1L;
	private FlowInfo flowInfo;
    private UserScopeInfo loaderScope;
    private int departmentLevel;
    private String departmentLevelAppUN;
    private String appObjUN;
    private String mainFormUN, mainCGUN; 
    /**
     * Putting a version whose number is already present replaces the earlier cache.
     */
    private Map<Integer, FlowVersionCache> versionMap = new ConcurrentHashMap<Integer, FlowVersionCache>();
    
    public void putFlowVersionCache(FlowVersionCache fvCache) {
    	versionMap.put(fvCache.getVersion(), fvCache);
    }
    
    /**
     * Scans all versions and keeps the highest one that is published and has a definition; because
     * max starts at 0, only positive versions can win. With versions 1 and 3 published and 4 not,
     * it returns 3, and with none qualifying it returns null.
     */
    public FlowVersionCache getMaxPublishedVersion() {
    	int max = 0;
    	FlowVersionCache r = null;
    	Collection<FlowVersionCache> col = versionMap.values();
    	for(FlowVersionCache fv : col) {
    		if(fv.isPublished() && fv.getFlowDefine() != null && fv.getVersion() > max) {
    			max = fv.getVersion();
    			r = fv;
    		}
    	}
    	return r;
    }
    
    public FlowVersionCache getFlowVersion(int versionInt) {
    	if(versionInt == 0)
    		return getMaxPublishedVersion();
    	return versionMap.get(versionInt);
    }
    
    /**
     * Unlike getFlowVersion, 0 is not special here and is looked up as a plain key.
     */
    public XFlow getFlowDefine(int versionInt) {
    	FlowVersionCache fv = versionMap.get(versionInt);
    	if(fv == null)
    		return null;
    	return fv.getFlowDefine();
    }
    
    public String getProperTodoLabel(String label) {
    	if(StringUtil.isNullOrEmptyStr(label)) {
    		return flowInfo.getTodoLabel();
    	}else
    		return label;
    }
    
	public String getAppObjUN() {
		return appObjUN;
	}
	
	public void setAppObjUN(String appObjUN) {
		this.appObjUN = appObjUN;
	}
	
	public String getMainCGUN() {
		return mainCGUN;
	}
	
	public void setMainCGUN(String mainCGUN) {
		this.mainCGUN = mainCGUN;
	}
	
	public String getMainFormUN() {
		return mainFormUN;
	}
	public void setMainFormUN(String mainFormUN) {
		this.mainFormUN = mainFormUN;
	}
	public UserScopeInfo getLoaderScope() {
		return loaderScope;
	}
	public void setLoaderScope(UserScopeInfo loaderScope) {
		this.loaderScope = loaderScope;
	}

	public FlowInfo getFlowInfo() {
		return flowInfo;
	}

	public void setFlowInfo(FlowInfo flowInfo) {
		this.flowInfo = flowInfo;
	}

	public int getDepartmentLevel() {
		return departmentLevel;
	}

	public void setDepartmentLevel(int departmentLevel) {
		this.departmentLevel = departmentLevel;
	}

	public String getDepartmentLevelAppUN() {
		return departmentLevelAppUN;
	}

	public void setDepartmentLevelAppUN(String departmentLevelAppUN) {
		this.departmentLevelAppUN = departmentLevelAppUN;
	}
    
}
