/*
 * Static helpers that map EFlowTagType values to Hibernate entity class names, and use those names
 * to build HQL lookups, turn info objects into persistent entities and save entity graphs. Most
 * lookups go through getClassName, so a type it does not map gives an empty class name, which the
 * _CatchEx lookups by ID turn into a failure result. Many lookups come as a plain form and a
 * _CatchEx form that returns a GResult, and lookups by unique name match the uniqueName property.
 * The to* converters only read from the session, while the save* methods save a parent before its
 * link rows. Sessions come from the static hbSessionFactory, and errors are logged through the
 * EFlow instance's logger.
 */
package ralrotra.eflow.server.impl.hb;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.property.EDataType;
import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.SysInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.ConditionInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.UserScopeInfo;
import ralrotra.eflow.misc.paradefine.ParaDefine;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.server.impl.hb.orm.AbsManyToMany;
import ralrotra.eflow.server.impl.hb.orm.AbsORMObj;
import ralrotra.eflow.server.impl.hb.orm.HAction;
import ralrotra.eflow.server.impl.hb.orm.HApp;
import ralrotra.eflow.server.impl.hb.orm.HAppObj;
import ralrotra.eflow.server.impl.hb.orm.HAuthorization;
import ralrotra.eflow.server.impl.hb.orm.HCommentColumn;
import ralrotra.eflow.server.impl.hb.orm.HCommentGroup;
import ralrotra.eflow.server.impl.hb.orm.HCommentGroupColumn;
import ralrotra.eflow.server.impl.hb.orm.HCondition;
import ralrotra.eflow.server.impl.hb.orm.HFlow;
import ralrotra.eflow.server.impl.hb.orm.HForm;
import ralrotra.eflow.server.impl.hb.orm.HFun;
import ralrotra.eflow.server.impl.hb.orm.HFunGroup;
import ralrotra.eflow.server.impl.hb.orm.HFunGroupFun;
import ralrotra.eflow.server.impl.hb.orm.HGroup;
import ralrotra.eflow.server.impl.hb.orm.HGroupUser;
import ralrotra.eflow.server.impl.hb.orm.HObjProperty;
import ralrotra.eflow.server.impl.hb.orm.HOptionGroup;
import ralrotra.eflow.server.impl.hb.orm.HOrg;
import ralrotra.eflow.server.impl.hb.orm.HOrgUnit;
import ralrotra.eflow.server.impl.hb.orm.HParaDefine;
import ralrotra.eflow.server.impl.hb.orm.HParaDefineGroup;
import ralrotra.eflow.server.impl.hb.orm.HPrintTemplate;
import ralrotra.eflow.server.impl.hb.orm.HResource;
import ralrotra.eflow.server.impl.hb.orm.HSys;
import ralrotra.eflow.server.impl.hb.orm.HSysOOUUProperty;
import ralrotra.eflow.server.impl.hb.orm.HUser;
import ralrotra.eflow.server.impl.hb.orm.HUserScope;
import ralrotra.eflow.server.impl.hb.orm.HUserScope_Group;
import ralrotra.eflow.server.impl.hb.orm.HUserScope_OU;
import ralrotra.eflow.server.impl.hb.orm.HUserSys;
import ralrotra.eflow.server.impl.hb.orm.IHaveProperty;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eflow.tag.EFlowTagUtil;
import ralrotra.etag.ETagUtil;
import ralrotra.service.elog.ILogger;
import ralrotra.service.hbcenter.HBUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Interceptor;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * 描述：公有的静态方法类
 */
public class EFlowHBUtil {
	/**
	 * Fully qualified entity class names, used directly as HQL entity names by getClassName and
	 * the query builders.
	 */
	private static final String O_CLASS = HOrg.class.getName();
	private static final String OU_CLASS = HOrgUnit.class.getName();
	private static final String USER_CLASS = HUser.class.getName();
	private static final String SYS_CLASS = HSys.class.getName();
	private static final String APP_CLASS = HApp.class.getName();
	private static final String RES_CLASS = HResource.class.getName();
	private static final String FUN_CLASS = HFun.class.getName();
	private static final String GROUP_CLASS = HGroup.class.getName();
	private static final String FUNGROUP_CLASS = HFunGroup.class.getName();
	private static final String FLOW_CLASS = HFlow.class.getName();
	private static final String FORM_CLASS = HForm.class.getName();
	private static final String ACT_CLASS = HAction.class.getName();
	private static final String OG_CLASS = HOptionGroup.class.getName();
	private static final String CG_CLASS = HCommentGroup.class.getName();
	private static final String CC_CLASS = HCommentColumn.class.getName();
	private static final String AO_CLASS = HAppObj.class.getName();
	private static final String OP_CLASS = HObjProperty.class.getName();
	private static final String PT_CLASS = HPrintTemplate.class.getName();
	
	/**
	 * Entity names of link rows between two entity types, chosen by getClassName(pType, lType), or
	 * by getRoleAuthClassName for the role authorization name.
	 */
	private static final String GROUP_USER_CLASS = HGroupUser.class.getName();
	private static final String GROUP_FUN_CLASS = HFunGroupFun.class.getName();
	private static final String ROLE_AUTH_CLASS = HAuthorization.class.getName();
	private static final String OOUU_SYS_CLASS = HSysOOUUProperty.class.getName();
	private static final String USER_SYS_CLASS = HUserSys.class.getName();

	/**
	 * Starts null and must be assigned before openHBSession is called, because both overloads pass
	 * it straight to HBUtil.
	 */
	public static SessionFactory hbSessionFactory = null;
	/**
	 * The property matched by every queryObjByUN overload, so the unique name must be stored in
	 * uniqueName on each mapped entity.
	 */
	private static String PROPERTY_NAME_UN = "uniqueName";

	private EFlowHBUtil() {

	}
	
	/**
	 * Returns valid, non-system orgs sorted by sequenceNum; a null or empty code list means no
	 * code filter at all, not an empty result.
	 */
	public static List getNormalOrgList(Session session, List orgCodeList) {
		String qStr = null;
		if(MiscUtil.isNullOrEmptyCollection(orgCodeList)) {
			qStr = "obj.validInt=1 and obj.sysOrgFlagInt=0 order by obj.sequenceNum asc";
		} else {
			// escape single quotes so the codes stay inside their HQL string literals
			List escapedCodeList = new ArrayList();
			for (Object code : orgCodeList) {
				escapedCodeList.add(String.valueOf(code).replace("'", "''"));
			}
			// For codes a and b'c the clause becomes obj.code in('a','b''c'), with each code
			// quoted and separated by commas.
			StringBuffer sb = new StringBuffer();
			sb.append("obj.validInt=1 and obj.sysOrgFlagInt=0");
			sb.append(" and obj.code in(");
			MiscUtil.implodeCollectionEx(sb, escapedCodeList, "'", "'", ",");
			sb.append(")");
			sb.append(" order by obj.sequenceNum asc");
			qStr = sb.toString();
		}
		return getObjList(session, EFlowTagType.O, qStr);
	}

	/**
	 * whereStr is pasted into the HQL verbatim after "where", so callers must quote and escape any
	 * values they put in it; a null or empty whereStr gives an unfiltered query.
	 */
	public static List getObjList(Session session, EFlowTagType type, String whereStr) {
		String qStr = "from " + getClassName(type) + " as obj" + (StringUtil.isNullOrEmptyStr(whereStr) ? " " : (" where " + whereStr));
		Query query = session.createQuery(qStr);
		return query.list();
	}

	/**
	 * With needValid false every row of the type is returned, including rows whose validInt is not
	 * 1.
	 */
	public static List getAllObjList(Session session, EFlowTagType type, boolean needValid) {
		String qStr = "from " + getClassName(type) + " as obj" + (needValid ? " where obj.validInt=1" : "");
		Query query = session.createQuery(qStr);
		return query.list();
	}
	
	/**
	 * Checks for an empty class name first, so an unmapped type gives a failure result instead of
	 * a query on a blank entity name.
	 */
	public static GResult queryObjById_CatchEx(Session session, EFlowTagType type, String id) {
		String className = getClassName(type);
		if (StringUtil.isNullOrEmptyStr(className)) {
			return GResult.newFailureResult("错误的类型").addErrMsgPreStr("根据ID查找对象失败");
		} else {
			return HBUtil.queryUniqueObjById_CatchEx(session, className, id);
		}
	}

	/**
	 * Passes the class name on without checking it, so an unmapped type reaches HBUtil with an
	 * empty name.
	 */
	public static Object queryObjById(Session session, EFlowTagType type, String id) {
		String className = getClassName(type);
		return HBUtil.queryUniqueObjById(session, className, id);
	}
	
	/**
	 * typeStr is turned into a type with EFlowTagType.valueOf, so it must be the exact constant
	 * name, such as "USER", not a tag or unique name.
	 */
	public static GResult queryObjById_CatchEx(Session session, String typeStr, String id) {
		String className = getClassName(EFlowTagType.valueOf(typeStr));
		if (StringUtil.isNullOrEmptyStr(className)) {
			return GResult.newFailureResult("错误的类型").addErrMsgPreStr("根据ID查找对象失败");
		} else {
			return HBUtil.queryUniqueObjById_CatchEx(session, className, id);
		}
	}

	public static Object queryObjById(Session session, String typeStr, String id){
		String className = getClassName(EFlowTagType.valueOf(typeStr));
		return HBUtil.queryUniqueObjById(session, className, id);
	}

	/**
	 * Selects only the id column; uniqueResult gives null when no row matches, which is returned
	 * as null, and Hibernate raises an error when more than one row matches.
	 */
	public static String queryIdByUN(Session session, String className, String uniqueName) {
		String qStr = "select obj.id from " + className + " as obj where obj.uniqueName=:un";
		Object rObj = null;
		Query q = session.createQuery(qStr);
		q.setString("un", uniqueName);
		rObj = q.uniqueResult();
		if (rObj == null)
			return null;
		return rObj.toString();
	}

	public static String queryIdByUN(Session session, EFlowTagType type, String uniqueName) {
		return queryIdByUN(session, getClassName(type), uniqueName);
	}

	/**
	 * The entity type is taken from the tag inside the unique name itself, so the name must carry
	 * a recognizable tag.
	 */
	public static String queryIdByUN(Session session, String uniqueName) {
		return queryIdByUN(session, getClassName(uniqueName), uniqueName);
	}

	/**
	 * A missing row is still a success, but one with no result object; only an exception from the
	 * query becomes a failure.
	 */
	public static GResult queryIdByUN_CatchEx(Session session, EFlowTagType type, String uniqueName) {
		String errMsg = "根据UN查找ID失败";
		Object rObj = null;
		try {
			rObj = queryIdByUN(session, type, uniqueName);
		} catch (Exception ex) {
			return GResult.newFailureResult(errMsg, ex);
		}
		if (rObj == null) {
			return GResult.newSuccessResult();
		} else {
			return GResult.newSuccessResult(rObj);
		}
	}

	/**
	 * Each slot of the result lines up with the same slot of unArray, and holds null where no row
	 * matched.
	 */
	public static String[] queryIdByUN(Session session, String[] unArray) {
		int n = ArrayUtil.getArraySize(unArray);
		if (n == 0)
			return ArrayUtil.STRING_ARRAY_EMPTY;
		String[] rArray = new String[n];
		for (int i = 0; i < n; i++) {
			String id = queryIdByUN(session, unArray[i]);
			rArray[i] = id;
		}
		return rArray;
	}

	/**
	 * Stops at the first failing name and returns that failure, so earlier ids are lost; an empty
	 * or null input gives a success with no result object, not an empty array.
	 */
	public static GResult queryIdArrayByUN_CatchEx(Session session, String[] unArray) {
		int n = ArrayUtil.getArraySize(unArray);
		if (n == 0)
			return GResult.newSuccessResult();
		String[] rArray = new String[n];
		GResult gr = null;
		for (int i = 0; i < n; i++) {
			gr = queryIdByUN_CatchEx(session, unArray[i]);
			if (gr.isFailure()) {
				return gr;
			} else {
				if (gr.isNullResult()) {
					rArray[i] = null;
				} else {
					rArray[i] = gr.getResultObject().toString();
				}
			}
		}
		return GResult.newSuccessResult(rArray);
	}

	/**
	 * Rejects a name whose tag gives no type before any query runs, so no HQL is built with an
	 * empty entity name.
	 */
	public static GResult queryIdByUN_CatchEx(Session session, String uniqueName) {
		String errMsg = "根据UN获取ID失败";
		EFlowTagType type = EFlowTagType.getTypeFromTagName(uniqueName);
		if (type == null) {
			return GResult.newFailureResult("错误的UN").addErrMsgPreStr(errMsg);
		}
		return queryIdByUN_CatchEx(session, type, uniqueName);
	}

	/**
	 * Changes gr in place by applying errMsg1 and then errMsg2 as prefixes, logs it, and converts
	 * it; a null gr gives null and logs nothing.
	 */
	public static SGResult logErrAndToSGResult(GResult gr, String errMsg1, String errMsg2) {
		if (gr == null) {
			return null;
		} else {
			gr.addErrMsgPreStr(errMsg1).addErrMsgPreStr(errMsg2);
			getEFlowLogger().logErr(gr);
			return gr.toSGResult();
		}
	}

	public static SGResult logErrAndToSGResult(GResult gr, String errMsg) {
		if (gr == null) {
			return null;
		} else {
			gr.addErrMsgPreStr(errMsg);
			getEFlowLogger().logErr(gr);
			return gr.toSGResult();
		}
	}

	/**
	 * Whatever result HBUtil returns from rollBackAndClose is handed to the logger as is.
	 */
	public static void rollbackCloseSessionAndLogErr(Session s) {
		getEFlowLogger().logErr(HBUtil.rollBackAndClose(s));
	}

	/**
	 * rollBack picks rollBackAndClose over closeSession, and the result of either one goes to the
	 * logger.
	 */
	public static void closeSessionAndLogErr(Session s, boolean rollBack) {
		if (rollBack) {
			getEFlowLogger().logErr(HBUtil.rollBackAndClose(s));
		} else {
			getEFlowLogger().logErr(HBUtil.closeSession(s));
		}
	}

	public static void closeSessionAndLogErr(Session s) {
		getEFlowLogger().logErr(HBUtil.closeSession(s));
	}

	public static GResult openHBSession() {
		return HBUtil.openSession_CatchEx(hbSessionFactory);
	}

	public static GResult openHBSession(Interceptor interceptor) {
		return HBUtil.openSession_CatchEx(hbSessionFactory, interceptor);
	}

	public static GResult queryObjByUN_CatchEx(Session session, String className, String uniqueName) {
		return HBUtil.queryUniqueObjByProperty_CatchEx(session, className, PROPERTY_NAME_UN, uniqueName);
	}

	public static Object queryObjByUN(Session session, String className, String uniqueName){
		return HBUtil.queryUniqueObjByProperty(session, className, PROPERTY_NAME_UN, uniqueName);
	}

	public static GResult queryObjByUN_CatchEx(Session session, String uniqueName) {
		return HBUtil.queryUniqueObjByProperty_CatchEx(session, getClassName(uniqueName), PROPERTY_NAME_UN, uniqueName);
	}

	public static Object queryObjByUN(Session session, String uniqueName){
		return HBUtil.queryUniqueObjByProperty(session, getClassName(uniqueName), PROPERTY_NAME_UN, uniqueName);
	}

	public static GResult queryObjByUN_CatchEx(Session session, EFlowTagType type, String uniqueName) {
		String className = getClassName(type);
		return HBUtil.queryUniqueObjByProperty_CatchEx(session, className, PROPERTY_NAME_UN, uniqueName);
	}

	public static Object queryObjByUN(Session session, EFlowTagType type, String uniqueName){
		String className = getClassName(type);
		return HBUtil.queryUniqueObjByProperty(session, className, PROPERTY_NAME_UN, uniqueName);
	}

	
	public static ILogger getEFlowLogger() {
		return EFlow.getInstance().getMyLogger();
	}

	/**
	 * The checks run in order and the first match wins. (GROUP, any) and (USER, GROUP) both give
	 * HGroupUser, and any pair with SYS on either side gives HUserSys before the APP check is
	 * reached, so HSysOOUUProperty comes only from pairs without SYS whose second type is APP. A
	 * null on either side, or any other pair, gives null.
	 */
	public static AbsManyToMany newManyToManyObject(EFlowTagType type1, EFlowTagType type2) {
		if(type1 == null || type2 == null) return null;
		if(type1 == EFlowTagType.GROUP) {
			return new HGroupUser();
		}
		if(type1 == EFlowTagType.USER && type2==EFlowTagType.GROUP) {
			return new HGroupUser();
		}
		if(type1 == EFlowTagType.FUNGROUP && type2 == EFlowTagType.FUN) {
			return new HFunGroupFun();
		}
		if(type1 == EFlowTagType.COMMENTGROUP && type2 == EFlowTagType.COMMENTCOLUMN) {
			return new HCommentGroupColumn();
		}
		if(type1 == EFlowTagType.SYS || type2 == EFlowTagType.SYS) {
			return new HUserSys();
		}
		if(type2 == EFlowTagType.APP) {
			return new HSysOOUUProperty();
		}
		return null;
	}
	
	/**
	 * Builds the entity through reflection from the mapped class name, so the class needs a
	 * no-argument constructor; a missing class, a failed construction or a class that is not an
	 * AbsORMObj is logged and gives null.
	 */
	public static AbsORMObj newOrmObject(EFlowTagType type) {
		String className = getClassName(type);
		if(StringUtil.isNullOrEmptyStr(className)) {
			return null;
		}
		AbsORMObj o = null;
		try {
			Class c = Class.forName(className);
			Object obj = c.newInstance();
			o = (AbsORMObj)obj;
		} catch(Exception ex) {
			getEFlowLogger().logErr(ex.getMessage(), ex);
		}
		
		return o;
	}
	
	public static String getClassName(String uniqueName) {
		EFlowTagType type = EFlowTagType.getTypeFromTagName(uniqueName);
		return getClassName(type);
	}

	/**
	 * PUSER shares the user entity and SUBFLOW shares the flow entity; null and every type not
	 * listed give an empty string.
	 */
	public static String getClassName(EFlowTagType type) {
		if (EFlowTagType.O == type) {
			return O_CLASS;
		} else if (EFlowTagType.OU == type) {
			return OU_CLASS;
		} else if ((EFlowTagType.USER == type) || (EFlowTagType.PUSER == type)) {
			return USER_CLASS;
		} else if (EFlowTagType.APP == type) {
			return APP_CLASS;
		} else if (EFlowTagType.RES == type) {
			return RES_CLASS;
		} else if (EFlowTagType.FUN == type) {
			return FUN_CLASS;
		} else if (EFlowTagType.GROUP == type) {
			return GROUP_CLASS;
		} else if (EFlowTagType.FUNGROUP == type) {
			return FUNGROUP_CLASS;
		} else if (EFlowTagType.SYS == type) {
			return SYS_CLASS;
		} else if ((EFlowTagType.FLOW == type) || (EFlowTagType.SUBFLOW == type)) {
			return FLOW_CLASS;
		} else if (EFlowTagType.FORM == type) {
			return FORM_CLASS;
		} else if (EFlowTagType.ACT == type) {
			return ACT_CLASS;
		} else if (EFlowTagType.COMMENTCOLUMN == type) {
			return CC_CLASS;
		} else if (EFlowTagType.COMMENTGROUP == type) {
			return CG_CLASS;
		}else if(EFlowTagType.APPOBJ == type){
			return AO_CLASS;
		}else if(EFlowTagType.OBJPROPERTY == type){
			return OP_CLASS;
		}else if(EFlowTagType.OPTIONGROUP == type){
			return OG_CLASS;
		}else if(EFlowTagType.PRINTTEMPLATE == type){
			return PT_CLASS;
		}
		return "";
	}
	
	/**
	 * A GROUP parent gives the group-user link whatever lType is. Otherwise SYS as lType is
	 * checked before SYS as pType, so (SYS, SYS) gives the user-sys link.
	 */
	public static String getClassName(EFlowTagType pType, EFlowTagType lType) {
		if(EFlowTagType.GROUP == pType) {
			return GROUP_USER_CLASS;
		} else if (EFlowTagType.FUNGROUP == pType && EFlowTagType.FUN == lType) {
			return GROUP_FUN_CLASS;
		} else if(EFlowTagType.SYS == lType) {
			return USER_SYS_CLASS;
		}else if(EFlowTagType.SYS == pType){
			return OOUU_SYS_CLASS;
		}
		return "";
	}
	
	public static String getRoleAuthClassName() {
		return ROLE_AUTH_CLASS;
	}
	
	/**
	 * Each known key that is found is removed from pMap, so the caller can handle what is left as
	 * extra properties. code, name and alias are trimmed and set only when they are not empty, but
	 * their keys are removed anyway; sn, desc and validFlag are set as they come. The result is
	 * always SUCCESS.
	 */
	public static IResult setBasicProperty(AbsORMObj obj, EPropertyMap pMap) {
		if(pMap.hasProperty("code")) {
			String code = pMap.getPropertyString("code");
			if(!StringUtil.isNullOrEmptyStr(code)) {
				obj.setCode(code.trim());
			}
			pMap.removeProperty("code");
		}
		if(pMap.hasProperty("name")) {
			String name = pMap.getPropertyString("name");
			if(!StringUtil.isNullOrEmptyStr(name)) {
				obj.setName(name.trim());
			}
			pMap.removeProperty("name");
		}
		if(pMap.hasProperty("alias")) {
			String alias = pMap.getPropertyString("alias");
			if(StringUtil.isNotNullEmptyStr(alias)) {
				obj.setAlias(alias.trim());
			}
			pMap.removeProperty("alias");
		}
		if(pMap.hasProperty("sn")){
			obj.setSequenceNum(pMap.getPropertyInt("sn"));
			pMap.removeProperty("sn");
		}
		if(pMap.hasProperty("desc")) {
			obj.setDescription(pMap.getPropertyString("desc"));
			pMap.removeProperty("desc");
		}
		if(pMap.hasProperty("validFlag")) {
			obj.setValid(pMap.getPropertyBool("validFlag"));
			pMap.removeProperty("validFlag");
		}

		return SimpleResult.SUCCESS;
	}
	
	public static boolean setProperty(IHaveProperty obj, EPropertyMap pMap) {
		return false;
	}
	
	/**
	 * Both user scopes and their link rows are saved before the condition itself, so the scope
	 * objects it refers to are already in the session; null scopes are skipped.
	 */
	public static void saveHCondition(Session session, HCondition c) {
		saveHUserScope(session, c.getUserScope());
		saveHUserScope(session, c.getExcludedUserScope());
		session.save(c);
	}
	
	/**
	 * The scope is saved before its group and org-unit link rows, because each link points back to
	 * it; null sets are skipped.
	 */
	public static void saveHUserScope(Session session, HUserScope us) {
		if(us == null) {
			return;
		}
		session.save(us);
		Set set = us.getGroupSet();
		if(set!=null) {
			Iterator it = set.iterator();
			while(it.hasNext()) {
				session.save(it.next());
			}
		}
		set = us.getOrgUnitSet();
		if(set != null) {
			Iterator it = set.iterator();
			while(it.hasNext()){
				session.save(it.next());
			}
		}
	}

	/**
	 * ownerSys is a list of entries split on ";", each either sysUN or sysUN|name. Entries whose
	 * system is not in EFlowCache are dropped, and the rest are rebuilt with the cached name; for
	 * s1|old;s2, where only s1 is cached with name N, the result is s1|N. If no entry is cached
	 * the result is an empty string, and null or empty input is returned unchanged.
	 */
	public static String validateUserOwnerSys(String ownerSys) {
		if(StringUtil.isNullOrEmptyStr(ownerSys)) {
			return ownerSys;
		}
		String[] sa = StringUtil.split(ownerSys, ";");
		int n = sa.length;
		StringBuffer sb = new StringBuffer();
		boolean sbEmpty = true;
		SysInfo sysInfo = null;
		String str = null;
		String sysUN = null;
		for(int i=0;i<n;i++) {
			str = sa[i];
			// When the part before "|" is empty, the whole entry is used as the system unique
			// name.
			sysUN = StringUtil.getLeftString(str, "|");
			if(StringUtil.isNullOrEmptyStr(sysUN)) {
				sysUN = str;
			}
			sysInfo = EFlowCache.getSysInfo(ETagUtil.getCodeFromUN(sysUN));
			if(sysInfo==null) continue;
			if(sbEmpty){
				sbEmpty = false;
			} else {
				sb.append(";");
			}
			sb.append(sysUN).append("|").append(sysInfo.getName());
		}
		return sb.toString();
	}

	/**
	 * Sets the owner id and type before saving, then saves each parameter definition in the group
	 * after the group itself; a null group does nothing.
	 */
	public static void saveParaDefineGroup(Session session, HParaDefineGroup pdGroup, String owerId, String owerType) {
		if(pdGroup==null) return;
		pdGroup.setOwerId(owerId);
		pdGroup.setOwerType(owerType);
		session.save(pdGroup);
		Set set = pdGroup.getParaDefineSet();
		if(set!=null) {
			Iterator it = set.iterator();
			while(it.hasNext()) {
				session.save(it.next());
			}
		}
	}

	/**
	 * Builds the entities without saving them; null or empty input gives null. sequenceNum follows
	 * the iteration order of pdSet, so with three entries the values are 0, 1 and 2 in that order.
	 */
	public static HParaDefineGroup toHParaDefineGroup(Session session, Set pdSet) {
		if(pdSet==null) {
			return null;
		}
		if(pdSet.size()==0){
			return null;
		}
		Iterator it = pdSet.iterator();
		HParaDefineGroup pdGroup = new HParaDefineGroup();
		Set set = new HashSet();
		int i=0;
		while(it.hasNext()) {
			ParaDefine pd = (ParaDefine)it.next();
			HOptionGroup og = null;
			String ogStr = pd.getOptionGroupUN();
			if(StringUtil.isNotNullEmptyStr(ogStr)) {
				// A named option group must exist; if none is found, conversion stops with a
				// runtime exception and no group is returned.
				Object obj = queryObjByUN(session, EFlowTagType.OPTIONGROUP, ogStr);
				if(obj==null) {
					throw new RalroTraRuntimeException("找不到选项组");
				}
				og = (HOptionGroup)obj;
			}
			HParaDefine hpd = new HParaDefine();
			hpd.setCode(pd.getCode());
			hpd.setName(pd.getName());
			hpd.setOptionGroup(og);
			// A parameter bound to an option group is always stored as STRING, whatever data type
			// the ParaDefine declares.
			if(og != null){
				hpd.setDataType(EDataType.STRING);
			} else {
				hpd.setDataType(pd.getDataType());
			}
			hpd.setDefaultValue(pd.getDefaultValue());
			hpd.setMandatory(pd.isMandatory());
			hpd.setMultiSelect(pd.isMultiSelect());
			hpd.setDescription(pd.getDescription());
			hpd.setParaDefineGroup(pdGroup);
			hpd.setSequenceNum(i);
			i++;
			set.add(hpd);
		}
		pdGroup.setParaDefineSet(set);
		return pdGroup;
	}

	/**
	 * Returns null for null input; each scope is converted by toHUserScope, so a missing group or
	 * org unit there throws out of this method as well.
	 */
	public static HCondition toHCondition(Session session, ConditionInfo cs) {
		if(cs==null) return null;
		HCondition hc = new HCondition();
		hc.setEditStatusCondition(cs.getEditStatusCondition());
		hc.setFormula(cs.getFormula());
		hc.setUserScope(toHUserScope(session, cs.getUserScope()));
		hc.setExcludedUserScope(toHUserScope(session, cs.getExcludedUserScope()));
		return hc;
	}

	/**
	 * Each group and org entry is looked up by unique name, and the first one missing throws a
	 * RalroTraRuntimeException. The group and org-unit sets are created only when their arrays are
	 * not empty; otherwise they are left as HUserScope sets them.
	 */
	public static HUserScope toHUserScope(Session session, UserScopeInfo us) {
		if(us==null) return null;
		HUserScope hus = new HUserScope();
		hus.setLogicRelation(us.getRelation());
		hus.setGroupLogicRelation(us.getGroupRelation());
		String[] sa = us.getGroupArray();
		int n = ArrayUtil.getArraySize(sa);
		String group;
		Object obj;
		HUserScope_Group usg;
		if(n > 0){
			hus.setGroupSet(new HashSet());
			for(int i=0;i<n;i++) {
				group = sa[i];
				obj = queryObjByUN(session, EFlowTagType.GROUP, group);
				if(obj==null) {
					throw new RalroTraRuntimeException("转换用户范围失败，没有找到群组〖"+group+"〗");
				}
				usg = new HUserScope_Group();
				usg.setUserScope(hus);
				usg.setGroup((HGroup)obj);
				hus.getGroupSet().add(usg);
			}
		}
		sa = us.getOrgUnitArray();
		n = ArrayUtil.getArraySize(sa);
		String ou;
		EFlowTagType type;
		HUserScope_OU usou;
		if(n > 0) {
			hus.setOrgUnitSet(new HashSet());
			for(int i=0;i<n;i++) {
				ou = sa[i];
				// The tag in each entry decides the link field: O fills org, OU fills orgUnit, and
				// any other type is rejected as a bad code.
				type = EFlowTagUtil.getTypeFromName(ou);
				if(type==EFlowTagType.O) {
					obj = queryObjByUN(session, type, ou);
					if(obj==null) {
						throw new RalroTraRuntimeException("转换用户范围失败，没有找到单位或部门〖"+ou+"〗");
					}
					usou = new HUserScope_OU();
					usou.setOrg((HOrg)obj);
					usou.setUserScope(hus);
					hus.getOrgUnitSet().add(usou);
				}else if(type==EFlowTagType.OU) {
					obj = queryObjByUN(session, type, ou);
					if(obj==null) {
						throw new RalroTraRuntimeException("转换用户范围失败，没有找到单位或部门〖"+ou+"〗");
					}
					usou = new HUserScope_OU();
					usou.setOrgUnit((HOrgUnit)obj);
					usou.setUserScope(hus);
					hus.getOrgUnitSet().add(usou);
				}else {
					throw new RalroTraRuntimeException("转换用户范围失败，错误的单位或部门组合代码〖"+ou+"〗");
				}
			}
		}
		return hus;
	}
}
