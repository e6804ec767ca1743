/*
 * Holds process-wide static caches for systems, apps, activities, flows, comment-group configs and
 * OA servers. It also keeps one shared info map and an org tree list. Every collection is
 * concurrent, so lookups and puts can run from many threads. Most puts key an entry by its unique
 * name, but SYS entries are keyed by code and OA servers by a name the caller gives. Several
 * lookups climb an app's unique name with ETagUtil.getParentStr while the parent still starts with
 * the APP tag name, take the first app that has the setting, and some retry the same climb under
 * the all-org counterpart.
 */
package ralrotra.eflow.server.impl.hb.cache;

import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.EFlowConst;
import ralrotra.eflow.info.ctrlinfo.processctrl.comment.CGCfgInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.ActInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.AppInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.AppObjInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.CCInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.CGInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.FormInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.GroupInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OAServerInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.SysInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.misc.PlatformType;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eflow.tag.EFlowTagUtil;
import ralrotra.etag.ETagUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EFlowCache {
	/**
	 * Shared by forms, comment groups, comment columns, app objects, groups, users, resource
	 * caches, org unit caches and org caches, all keyed by unique name, so a later put under the
	 * same name replaces whatever kind was there.
	 */
	private static Map<String, Object> infoCacheMap = new ConcurrentHashMap<String, Object>();
	/**
	 * Receives each OrgInfoCache passed to putOrg in call order, until sortOrgTreeList reorders
	 * it.
	 */
	private static List<OrgInfoCache> orgTreeList = new CopyOnWriteArrayList<OrgInfoCache>();
	private static List sysTreeList = new CopyOnWriteArrayList();
	/**
	 * Flow caches keyed by the flow info's unique name; each one holds its own map of versions.
	 */
	private static Map<String, FlowInfoCache> flowMap = new ConcurrentHashMap<String, FlowInfoCache>();  
	private static Map<String, ActInfo> actMap = new ConcurrentHashMap<String, ActInfo>();
	/**
	 * Holds CGCfgInfo configs, kept apart from the CGInfo entries that putCommentGroup stores in
	 * infoCacheMap.
	 */
	private static Map<String, CGCfgInfo> commentGroupMap = new ConcurrentHashMap<String, CGCfgInfo>();
	private static Map<String, AppInfo> appMap = new ConcurrentHashMap<String, AppInfo>();
	/**
	 * Keyed by system code rather than unique name; removeCacheElement derives the code from the
	 * name with ETagUtil.getCodeFromUN.
	 */
	private static Map<String, SysInfo> sysMap = new ConcurrentHashMap<String, SysInfo>();
	/**
	 * Keyed by the related org or org unit name given to putOAServer; the lookups below use the
	 * ALL_ORG_UN entry as their last fallback.
	 */
	private static Map<String, OAServerInfo> oaServerMap = new ConcurrentHashMap<String, OAServerInfo>();
	
	public static Map<String, String> getAppTodoPara(String appUN) {
		List<AppInfo> list = new ArrayList<AppInfo>();
		Map<String, String> map = new HashMap<String, String>();
		AppInfo appInfo = EFlowCache.getAppInfo(appUN);
		while(appInfo != null) {
			Map todoMap = appInfo.getTodoParaMap();
			if(todoMap != null && todoMap.size() > 0)
				list.add(appInfo);
			String pUN = ETagUtil.getParentStr(appInfo.getUniqueName());
			if(pUN.startsWith(EFlowTagType.APP.name) == false)
				break;
			appInfo = EFlowCache.getAppInfo(pUN);
		}
		if(appUN.endsWith(EFlowConst.ALL_ORG_UN) == false) {
			String appAllUN = StringUtil.getLeftStringBack(appUN, "/")+"/"+EFlowConst.ALL_ORG_UN;
			// The first all-org name is checked before the tag test runs; names missing from
			// appMap are skipped rather than ending the climb, which stops once a parent no longer
			// starts with the APP tag name.
			do {
				appInfo = EFlowCache.getAppInfo(appAllUN);
				if(appInfo != null) {
					Map todoMap = appInfo.getTodoParaMap();
					if(todoMap != null && todoMap.size() > 0)
						list.add(appInfo);
				}
				appAllUN = ETagUtil.getParentStr(appAllUN);
			}while(appAllUN.startsWith(EFlowTagType.APP.name));
		}
		
		// Walking the list backwards applies all-org entries first and the requested app's own map
		// last, so the nearest level wins on a shared key: if an ancestor gives k=a and the app
		// gives k=b, the result holds k=b.
		AppInfo[] infoArray = list.toArray(new AppInfo[0]);
		int n = ArrayUtil.getArraySize(infoArray);
		for(int i = n - 1;i >= 0;i--) { //first add the para in the higher level of app,then lower level.
			Map todoMap = infoArray[i].getTodoParaMap();
			Set set = todoMap.keySet();
			for(Iterator it = set.iterator();it.hasNext();) {
				String key = it.next().toString();
				map.put(key, todoMap.get(key).toString());
			}
		}
		return map;		
	}

	/**
	 * Returns the OA server registered under the org unit name of the app, or else of each cached
	 * APP-tagged ancestor in turn. When the next parent is not an APP name or is not cached, it
	 * falls back to the server for the starting app's org name, then to the ALL_ORG_UN entry,
	 * which may itself be null. The starting app must be in appMap, since getOrgUN is read from it
	 * before any check.
	 */
	public static OAServerInfo getOAServerInfoByAppUN(String appUN) {
		AppInfo appInfo = EFlowCache.getAppInfo(appUN);
		String orgUN = appInfo.getOrgUN();
		boolean done = false;
		
		while(done == false) {
			String ouUN = appInfo.getOrgUnitUN();
			if(StringUtil.isNotNullEmptyStr(ouUN)) {
				OAServerInfo info = EFlowCache.getOAServer(ouUN);
				if(info != null)
					return info;
			}
			String parentUN = ETagUtil.getParentStr(appUN);
			if(parentUN.startsWith((EFlowTagType.APP.name)) == false || EFlowCache.getAppInfo(parentUN) == null) {
				OAServerInfo info = EFlowCache.getOAServer(orgUN);
				if(info != null)
					return info;
				else
					return EFlowCache.getOAServer(EFlowConst.ALL_ORG_UN);
			}
			appUN = parentUN;
			appInfo = EFlowCache.getAppInfo(parentUN);
		}
		
		return null;
	}	

	/**
	 * Climbs from ouUN through ETagUtil.getParentStr while no entry is found or the found one
	 * fails isValidate, and stops when the parent name is null or empty.
	 */
	public static OAServerInfo getOAServerInfoByOUUN(String ouUN) {
		OAServerInfo info = EFlowCache.getOAServer(ouUN);
		String un = ETagUtil.getParentStr(ouUN);
		while((info == null || info.isValidate() == false) && StringUtil.isNotNullEmptyStr(un)) {
			info = EFlowCache.getOAServer(un);
			un = ETagUtil.getParentStr(un);
		}
		// The ALL_ORG_UN fallback applies only when nothing was found; an entry that failed
		// isValidate at the top of the climb is returned as it is.
		if(info == null)
			info = EFlowCache.getOAServer(EFlowConst.ALL_ORG_UN);
		return info;
	}	

	/**
	 * The flow's parent name is used as its app name.
	 */
	public static OAServerInfo getOAServerInfoByFlowUN(String flowUN) {
		String appUN = ETagUtil.getParentStr(flowUN);
		return getOAServerInfoByAppUN(appUN);
	}
	
	public static void removeOAServer(String relatedUN) {
		oaServerMap.remove(relatedUN);
	}
	
	/**
	 * Returns the first platform type other than DEFAULT on the app or its cached APP-tagged
	 * ancestors. If none is set and the app is not under the all-org, the same search repeats from
	 * the matching app under the all-org tag; null means no level sets a platform.
	 */
	public static PlatformType getPlatform(AppInfo ai) {
		if(ai == null)
			return null;
		AppInfo appInfo = ai;
		while(appInfo != null) {
			if(appInfo.getPlatformType() != PlatformType.DEFAULT)
				return appInfo.getPlatformType();
			String pUN = ETagUtil.getParentStr(appInfo.getUniqueName());
			// The climb ends at the first parent that is empty, is not an APP name, or is missing
			// from appMap.
			if(StringUtil.isNotNullEmptyStr(pUN) && pUN.startsWith(EFlowTagType.APP.name))
				appInfo = EFlowCache.getAppInfo(pUN);
			else
				appInfo = null;
		}

		if(EFlowTagUtil.isBelongToAllOrg(ai.getUniqueName()))
			return null;
		//try to get platform from the same app under alllgorg.
		String allOrgUN = EFlowTagUtil.getAllOrgTag(ai.getUniqueName());
		
		appInfo = EFlowCache.getAppInfo(allOrgUN);
		// If the all-org counterpart is not cached, the name is cut with StringUtil.getRightString
		// on "/" and retried while it still starts with the APP tag name.
		while(appInfo == null && allOrgUN.startsWith(EFlowTagType.APP.name)) {
		    allOrgUN = StringUtil.getRightString(allOrgUN, "/");	
		    appInfo = EFlowCache.getAppInfo(allOrgUN);
		}		
		if(appInfo == null)
			return null;
		while(appInfo != null) {
			if(appInfo.getPlatformType() != PlatformType.DEFAULT)
				return appInfo.getPlatformType();				
			
			String pUN = ETagUtil.getParentStr(appInfo.getUniqueName());
			if(StringUtil.isNotNullEmptyStr(pUN) && pUN.startsWith(EFlowTagType.APP.name))
				appInfo = EFlowCache.getAppInfo(pUN);
			else				
				appInfo = null;
		}
		return null;
	}

	/**
	 * Uses the same two-stage search as getPlatform, but takes the first non-empty usual-word
	 * list.
	 */
	public static List getUsualWordList(AppInfo ai) {
		if(ai == null)
			return null;
		AppInfo appInfo = ai;
		while(appInfo != null) {
			if(MiscUtil.isNullOrEmptyCollection(appInfo.getUsualWordList()) == false)
				return appInfo.getUsualWordList();
			String pUN = ETagUtil.getParentStr(appInfo.getUniqueName());
			if(StringUtil.isNotNullEmptyStr(pUN) && pUN.startsWith(EFlowTagType.APP.name))
				appInfo = EFlowCache.getAppInfo(pUN);
			else
				appInfo = null;
		}
		if(EFlowTagUtil.isBelongToAllOrg(ai.getUniqueName()))
			return null;
		//try to get the Usual Word List from the same app under alllgorg.
		String allOrgUN = EFlowTagUtil.getAllOrgTag(ai.getUniqueName());
		appInfo = EFlowCache.getAppInfo(allOrgUN);
		while(appInfo == null && allOrgUN.startsWith(EFlowTagType.APP.name)) {
		    allOrgUN = StringUtil.getRightString(allOrgUN, "/");	
		    appInfo = EFlowCache.getAppInfo(allOrgUN);
		}		
		if(appInfo == null)
			return null;
		while(appInfo != null) {
			if(MiscUtil.isNullOrEmptyCollection(appInfo.getUsualWordList()) == false)
				return appInfo.getUsualWordList();
			String pUN = ETagUtil.getParentStr(appInfo.getUniqueName());
			if(StringUtil.isNotNullEmptyStr(pUN) && pUN.startsWith(EFlowTagType.APP.name))
				appInfo = EFlowCache.getAppInfo(pUN);
			else				
				appInfo = null;
		}
		return null;
	}
	
	/**
	 * Returns the first non-empty leader group name up the app's APP-tagged chain, with no all-org
	 * retry; a null app gives null.
	 */
	public static String getLeaderGroupUN(AppInfo ai) {
		AppInfo appInfo = ai;
		while(appInfo != null) {
			if(StringUtil.isNotNullEmptyStr(appInfo.getLeaderGroupUN()))
				return appInfo.getLeaderGroupUN();
			String pUN = ETagUtil.getParentStr(appInfo.getUniqueName());
			if(StringUtil.isNotNullEmptyStr(pUN) && pUN.startsWith(EFlowTagType.APP.name))
				appInfo = EFlowCache.getAppInfo(pUN);
			else
				appInfo = null;
		}
		return null;
	}
	
	/**
	 * Removes one entry, chosen by the tag type of its name, from the map that type is stored in;
	 * infoCacheMap and orgTreeList are not touched, and other types do nothing.
	 */
	public static void removeCacheElement(String un) {
		if(StringUtil.isNullOrEmptyStr(un))
			return;
       	EFlowTagType type = EFlowTagUtil.getTypeFromName(un);
    	if(type == EFlowTagType.SYS) {
    		sysMap.remove(ETagUtil.getCodeFromUN(un));
    	}
       	if(type == EFlowTagType.APP)
        	appMap.remove(un);
       	if(type == EFlowTagType.COMMENTGROUP)
       		commentGroupMap.remove(un);
       	if(type == EFlowTagType.ACT) {
       		actMap.remove(un);
       	}
       	if(type == EFlowTagType.FLOW)
        	flowMap.remove(un);
       	// Org and org unit names are the keys OA servers are stored under.
       	if(type == EFlowTagType.O || type == EFlowTagType.OU)
       		oaServerMap.remove(un);
	}
	
	/**
	 * Replaces any cache already stored under the same flow unique name; getFlowInfo must be
	 * non-null.
	 */
	public static void putFlowCache(FlowInfoCache fCache) {
		flowMap.put(fCache.getFlowInfo().getUniqueName(), fCache);
	}
	
	public static SysInfo getSysInfo(String code) {
        return sysMap.get(code);
	}
	
	public static AppInfo getAppInfo(String un) {
        return appMap.get(un);
	}
	
	public static void putSysInfo(SysInfo si) {
        sysMap.put(si.getCode(), si);
	}
	
	public static void putAppInfo(AppInfo ai) {
        appMap.put(ai.getUniqueName(), ai);
	}	
	
	public static void putActInfo(ActInfo ca) {
        actMap.put(ca.getUniqueName(), ca);
	}
	
	public static ActInfo getActInfo(String actUN) {
	    return actMap.get(actUN);
	}
	
	public static OAServerInfo getOAServer(String relatedUN) {
		return oaServerMap.get(relatedUN);
	}

	public static OrgInfoCache getOrg(String orgUN) {
		return null;
	}
	
	/**
	 * Orders by OrgInfoCache.compareTo: sequence number first, then code ignoring case.
	 */
	public static void sortOrgTreeList() {
		Collections.sort(orgTreeList);
	}
	
	public static void putRes(ResInfoCache resCache) {
		infoCacheMap.put(resCache.getInfo().getUniqueName(), resCache);
	}

	public static void putForm(FormInfo info) {
		infoCacheMap.put(info.getUniqueName(), info);
	}
	
	public static void putCommentGroup(CGInfo info) {
        infoCacheMap.put(info.getUniqueName(), info);
	}
	
	public static void putCommentColumn(CCInfo info) {
        infoCacheMap.put(info.getUniqueName(), info);
	}

	public static void putAppObj(AppObjInfo info) {
        infoCacheMap.put(info.getUniqueName(), info);
	}
	
	public static void putGroup(GroupInfo groupInfo) {
        infoCacheMap.put(groupInfo.getUniqueName(), groupInfo);
	}

	public static void putUser(UserInfo userInfo) {
        infoCacheMap.put(userInfo.getUniqueName(), userInfo);
	}
	
	public static void putOrgUnit(OrgUnitInfoCache ouCache) {
        infoCacheMap.put(ouCache.getInfo().getUniqueName(), ouCache);
	}
	
	/**
	 * A repeat put replaces the map entry but adds the org to the list again, so putting one org
	 * twice leaves two list entries.
	 */
	public static void putOrg(OrgInfoCache orgCache) {
        infoCacheMap.put(orgCache.getInfo().getUniqueName(), orgCache);
        orgTreeList.add(orgCache);
	}
	
	public static void putCGCfg(CGCfgInfo cgInfo) {
		commentGroupMap.put(cgInfo.getUniqueName(), cgInfo);
	}

	public static CGCfgInfo getCGCfgInfo(String cgUN) {
		return commentGroupMap.get(cgUN);
	}
	
	public static void putOAServer(String relatedUN, OAServerInfo info) {
		oaServerMap.put(relatedUN, info);
	}
	
	/**
	 * Empties all nine collections, including sysTreeList.
	 */
	public static void clear() {
		infoCacheMap.clear();
		orgTreeList.clear();
		sysTreeList.clear();
		oaServerMap.clear();
		actMap.clear();
		flowMap.clear();
		appMap.clear();
		sysMap.clear();
		commentGroupMap.clear();
	}
	
    /**
     * These getters hand out the live static collections, so changes made by callers act on the
     * cache directly.
     */
    public static Map getInfoCacheMap() {
		return infoCacheMap;
	}

	public static List getOrgTreeList() {
		return orgTreeList;
	}

	public static List getSysTreeList() {
		return sysTreeList;
	}

	public static Map getFlowMap() {
		return flowMap;
	}
	
	public static FlowInfoCache getFlowCache(String flowUN) {
		return flowMap.get(flowUN);
	}
   
	/**
	 * Version 0 selects the highest published version through FlowInfoCache.getFlowVersion; a flow
	 * that is not cached gives null.
	 */
	public static FlowVersionCache getFlowVersionCache(String flowUN, int versionInt) {
		FlowInfoCache f = getFlowCache(flowUN);
		if(f == null)
			return null;
		return f.getFlowVersion(versionInt);
	}
	
	/**
	 * Gives null when the flow or the version is missing, or when that version's definition is
	 * null.
	 */
	public static XFlow getFlowDeine(String flowUN, int versionInt) {
		FlowVersionCache fv = getFlowVersionCache(flowUN, versionInt);
		if(fv == null)
			return null;		
		return fv.getFlowDefine();
	}
	
	public static FlowVersionCache getMaxPublishedVersion(String flowUN) {
		FlowInfoCache f = getFlowCache(flowUN);
		if(f == null)
			return null;
		return f.getMaxPublishedVersion();
	}
}
