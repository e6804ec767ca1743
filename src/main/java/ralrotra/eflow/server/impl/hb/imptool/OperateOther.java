/*
 * Builds an XML export of all groups and the org tree, and stores a flow version's graphic
 * configuration XML. genEFlowXMLStr() opens a session and writes a root element. The root holds
 * the roles with their users, then every org with its units nested level by level as OU1, OU2 and
 * so on. setFlowXML(es, op) checks the flow name and version, then loads the flow version record
 * and parses the new XML. It writes the XML to the clob and, after commit, places the parsed
 * definition in the version cache. Each public method wraps its session, turns exceptions into a
 * failure result and closes the wrapper.
 */
package ralrotra.eflow.server.impl.hb.imptool;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.flowxml.parse.IFlowXMLParser;
import ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j.ParserByDom4J;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.server.impl.hb.cache.FlowVersionCache;
import ralrotra.eflow.server.impl.hb.orm.HFlow;
import ralrotra.eflow.server.impl.hb.orm.HFlowVersion;
import ralrotra.eflow.server.impl.hb.orm.HGroup;
import ralrotra.eflow.server.impl.hb.orm.HGroupUser;
import ralrotra.eflow.server.impl.hb.orm.HOrg;
import ralrotra.eflow.server.impl.hb.orm.HOrgUnit;
import ralrotra.eflow.server.impl.hb.orm.HUser;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eoperation.IEOperation;
import ralrotra.service.hbcenter.HBCenter;
import ralrotra.service.hbcenter.HBSessionWrapper;

import java.sql.Clob;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <strong>类OperateOther描述：</strong>一、组织树转成EFlowXML 二、修改流程图配置XML
 */
public class OperateOther
{
	private OperateOther()
	{

	}

	/**
	 * Writes a unit's users first, then its sub-units one level deeper, escaping every attribute
	 * through toProperXMLString. Example: a level-1 unit with one sub-unit gives <OU1 …><CN
	 * …/><OU2 …>…</OU2></OU1>.
	 */
	private static StringBuffer genEFlowXMLOUStr(StringBuffer sb, HOrgUnit ou, int level)
	{
		sb.append("<OU").append(level).append(" un='").append(StringUtil.toProperXMLString(ou.getUniqueName())).append("' name='").append(StringUtil.toProperXMLString(ou.getName())).append("'>");

		// 人员：
		Iterator it = ou.getUserSet().iterator();
		HUser user = null;
		while (it.hasNext())
		{
			user = (HUser) it.next();
			sb.append("<CN un='").append(StringUtil.toProperXMLString(user.getUniqueName())).append("' name='").append(StringUtil.toProperXMLString(user.getName())).append("' fullname='")
			        .append(StringUtil.toProperXMLString(user.getFullName())).append("' />");
		}
		// 部门：
		it = ou.getSubOUSet().iterator();
		HOrgUnit subOU = null;
		while (it.hasNext())
		{
			subOU = (HOrgUnit) it.next();
			genEFlowXMLOUStr(sb, subOU, level + 1);
		}
		sb.append("</OU").append(level).append(">");
		return sb;
	}

	private static IResult genEFlowXMLStr(HBSessionWrapper sw)
	{
		StringBuffer sb = new StringBuffer();
		Session session = sw.getSession();

		sb.append("<?xml version='1.0' encoding='gb2312'?>");
		sb.append("<root>");
		List groupList = EFlowHBUtil.getAllObjList(session, EFlowTagType.GROUP, true);
		sb.append("<角色>");
		Iterator it = groupList.iterator();
		HGroup group = null;
		while (it.hasNext())
		{
			group = (HGroup) it.next();
			sb.append("<ROLE name='").append(StringUtil.toProperXMLString(group.getUniqueName())).append("' cname='").append(StringUtil.toProperXMLString(group.getName())).append("'>");
			// A group's user set holds HGroupUser links, and the user is read from each link.
			Set set = group.getUserSet();
			Iterator gIt = set.iterator();
			HGroupUser gu = null;
			HUser user = null;
			while (gIt.hasNext())
			{
				gu = (HGroupUser) gIt.next();
				user = gu.getUser();
				sb.append("<CN un='").append(StringUtil.toProperXMLString(user.getUniqueName())).append("' name='").append(StringUtil.toProperXMLString(user.getName())).append("' fullname='")
				        .append(StringUtil.toProperXMLString(user.getFullName())).append("' />");
			}
			sb.append("</ROLE>");
		}
		sb.append("</角色>");
		sb.append("<全部人员>");
		List orgList = EFlowHBUtil.getAllObjList(session, EFlowTagType.O, true);
		it = orgList.iterator();
		HOrg org = null;
		while (it.hasNext())
		{
			org = (HOrg) it.next();
			sb.append("<O un='").append(StringUtil.toProperXMLString(org.getUniqueName())).append("' name='").append(StringUtil.toProperXMLString(org.getName())).append("'>");
			Set ouSet = org.getOrgUnitSet();
			Iterator ouIt = ouSet.iterator();
			while (ouIt.hasNext())
			{
				HOrgUnit ou = (HOrgUnit) ouIt.next();
				// Every unit in the org's unit set starts at level 1; deeper levels come only from
				// the recursion.
				genEFlowXMLOUStr(sb, ou, 1);
			}
			sb.append("</O>");
		}
		sb.append("</全部人员>");
		sb.append("</root>");

		return SGResult.newSuccessResult(sb.toString());
	}

	/**
	 * <strong>功能说明：</strong>生成EFlow组织机构XML文件内容
	 */
	public static IResult genEFlowXMLStr()
	{
		String errMsg = "生成EFlow XML文件失败";

		GResult gr = EFlowHBUtil.openHBSession();
		if (gr.isFailure()) return gr.addErrMsgPreStr(errMsg);
		Session session = (Session) gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());

		IResult r = null;
		try
		{
			r = genEFlowXMLStr(sw);
		}
		catch (Exception ex)
		{
			// The session-open result is reused to carry the failure.
			gr.resetFailureResult(errMsg, ex);
			r = gr;
		}
		sw.close();
		return r;
	}

	/**
	 * <strong>功能说明：</strong>设置流程图形配置数据
	 */
	private static IResult setFlowXML(HBSessionWrapper sw, String un, int versionInt, EPropertyMap pMap)
	{
		Session session = sw.getSession();
		Object obj = EFlowHBUtil.queryObjByUN(session, EFlowTagType.FLOW, un);
		if (obj == null) return SGResult.newFailureResult("没有找到流程");
		HFlow flow = (HFlow) obj;

		StringBuffer sb = new StringBuffer();
		sb.append("select obj.id from ").append(HFlowVersion.class.getName()).append(" as obj");
		// versionInt is appended into the query as a number while the flow is bound as an entity
		// parameter. Only the id is selected, and at most one row is returned.
		sb.append(" where obj.flow=:flow and obj.versionInt=").append(versionInt);
		Query query = session.createQuery(sb.toString());
		query.setEntity("flow", flow);
		query.setMaxResults(1);
		List list = query.list();
		if (list.size() == 0) return SGResult.newFailureResult("没有找到流程版本 " + String.valueOf(versionInt));
		// The transaction starts only once both flow and version exist; the version is then loaded
		// in full by its id as a string.
		if (!sw.beginTransaction()) return SGResult.newFailureResult("开始事务失败");
		HFlowVersion fv = (HFlowVersion) session.get(HFlowVersion.class, list.get(0).toString());

		FlowVersionCache fvCache = EFlowCache.getFlowVersionCache(un, versionInt);
		// A version missing from the cache fails before any field is changed.
		if (fvCache == null) return SGResult.newFailureResult("没有在缓存中找到流程版本");

		String xml = pMap.getPropertyString("xml");
		Clob clob = null;
		XFlow xFlow = null;
		if (StringUtil.isNotNullEmptyStr(xml))
		{
			clob = Hibernate.createClob(xml);
			IFlowXMLParser parser = new ParserByDom4J();
			// Parsing runs before the clob is written, so a parse exception leaves it unchanged.
			xFlow = parser.parse(clob);
			HBCenter.getBClobHandle().setClob(session, fv, xml);
		}
		else
		{
			// Empty or missing xml clears the stored clob and, below, the cached definition.
			fv.setClob(null);
		}
		session.update(fv);
		sw.commit();
		// The cache takes the definition only once it is stored; a failed commit throws first.
		fvCache.setFlowDefine(xFlow);

		return SimpleResult.SUCCESS;
	}

	/**
	 * <strong>功能说明：</strong>设置流程图形配置数据
	 */
	public static IResult setFlowXML(ESession es, IEOperation op)
	{
		String un = op.getParameterString("un");
		EPropertyMap pMap = op.getParamAsPropertyMap("propertyMap");
		if (StringUtil.isNullOrEmptyStr(un)) return SGResult.newFailureResult("设置流程配置XML文件失败，没有指定流程组合代码");
		if (!pMap.hasProperty("version")) return SGResult.newFailureResult("设置流程配置XML文件失败，没有指定流程版本");
		// The version is read as an int and also goes into the error prefix.
		int versionInt = pMap.getPropertyInt("version");
		String errMsg = new StringBuilder("设置〖").append(un).append("〗版本").append(String.valueOf(versionInt)).append(" 的流程配置文件失败")
		        .toString();
		// Only FLOW or SUBFLOW tag types are accepted; other names fail before a session is
		// opened.
		if (EFlowTagType.getTypeFromTagName(un) != EFlowTagType.FLOW && EFlowTagType.getTypeFromTagName(un) != EFlowTagType.SUBFLOW)
		{
			return SGResult.newFailureResult("错误的组合代码形式").addErrMsgPreStr(errMsg);
		}

		GResult gr = EFlowHBUtil.openHBSession();
		if (gr.isFailure()) return gr.addErrMsgPreStr(errMsg);
		Session session = (Session) gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		IResult r = null;
		try
		{
			r = setFlowXML(sw, un, versionInt, pMap);
		}
		catch (Exception ex)
		{
			// The exception message becomes the failure text, prefixed with errMsg, and the
			// wrapper is still closed afterwards.
			gr.resetFailureResult(ex.getMessage(), ex).addErrMsgPreStr(errMsg);
			r = gr;
		}
		sw.close();
		return r;
	}

}
