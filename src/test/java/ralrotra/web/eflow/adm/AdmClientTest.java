/*
 * Calls the admin Java client directly, for operations that servlet commands do not reach: generic
 * create and delete by id, comment-group column lists, a user's usual comments and words, and
 * property maps. Setup uses the servlet to build an org, a user, a system that lists that user,
 * and an application. Results are checked by opening Hibernate sessions and loading persisted
 * objects by unique name, or by reading documents from the lite document store.
 */
package ralrotra.web.eflow.adm;

import static org.junit.Assert.*;
import static ralrotra.web.eflow.adm.AdmCalls.*;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.IResult;
import ralrotra.eflow.admclient.EFlowAdmClientFactory;
import ralrotra.eflow.admclient.IEFlowAdmClient;
import ralrotra.eflow.EFlowConst;
import ralrotra.eflow.client.EFlowClientFactory;
import ralrotra.eflow.operation.EFlowCommand;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.orm.HCommentGroup;
import ralrotra.eflow.server.impl.hb.orm.HCommentGroupColumn;
import ralrotra.eflow.server.impl.hb.orm.HForm;
import ralrotra.eflow.server.impl.hb.orm.HGroup;
import ralrotra.eflow.server.impl.hb.orm.HSysOOUUProperty;
import ralrotra.eflow.server.impl.hb.orm.HUser;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.operation.SetPLMode;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eoperation.EOperationByMap;
import ralrotra.eoperation.IEOperation;
import ralrotra.service.elds.ELDS;
import ralrotra.service.elds.interfaces.ILiteDocSet;

/** The admin Java client: what no servlet command reaches. */
public class AdmClientTest {
	/**
	 * Set in platform after AdmCalls.start, and op depends on it.
	 */
	static IEFlowAdmClient client;
	static final String APP = "APP=a2csys/O=a2c", USER = "U=cu/O=a2c", SYS = "SYS=a2csys";

	/**
	 * kv alternates String parameter names with Serializable values. An odd count throws on the
	 * last name, and a value that is not Serializable throws ClassCastException.
	 */
	static IResult op(EFlowCommand cmd, Object... kv) {
		IEOperation op = new EOperationByMap();
		op.setCommand(cmd);
		for (int i = 0; i < kv.length; i += 2) op.setParameter((String) kv[i], (Serializable) kv[i + 1]);
		return client.operate(op);
	}

	@BeforeClass
	public static void platform() throws Exception {
		AdmCalls.start();
		client = EFlowAdmClientFactory.createAdmClient();
		ok("CreateOrg", "code", "S.a2c", "name", "S.a2c org");
		ok("CreateUser", "parentUN", "S.O=a2c", "code", "S.cu", "name", "S.client user");
		ok("CreateSys", "code", "S.a2csys", "name", "S.a2c sys");
		// Mode 0 adds USER to the system's users.
		ok("SetSysUser", "un", "S." + SYS, "setMode", "I.0", "list2Set", "S." + USER);
		ok("CreateApp", "parentUN", "S.O=a2c", "sysUN", "S." + SYS);
	}

	@Test
	public void genericOperateCreatesAndDeletesById() throws Exception {
		EPropertyMap m = new EPropertyMap();
		m.setStringProperty("code", "fm");
		m.setStringProperty("name", "form");
		IResult r = op(EFlowCommand.CREATE, "objectType", EFlowTagType.FORM, "parentUN", APP, "propertyMap", m);
		// CREATE answers with the new unique name wrapped in a UniqueName element.
		assertEquals("<UniqueName>FM=fm/" + APP + "</UniqueName>", r.toSGResult().getResultObjStr());
		Session s = (Session) EFlowHBUtil.openHBSession().getResultObject();
		// The database id found here is what DELETE by id takes. The same query gives null once
		// the form is gone.
		String id = EFlowHBUtil.queryIdByUN(s, EFlowTagType.FORM, "FM=fm/" + APP);
		s.close();
		assertNotNull(id);
		r = op(EFlowCommand.DELETE, "deleteType", "id", "className", HForm.class.getName(), "id", id);
		assertTrue(r.toSGResult().getErrMsg(), r.isSuccess());
		s = (Session) EFlowHBUtil.openHBSession().getResultObject();
		assertNull(EFlowHBUtil.queryIdByUN(s, EFlowTagType.FORM, "FM=fm/" + APP));
		s.close();
		// An empty id is refused, with a message about the empty id.
		r = op(EFlowCommand.DELETE, "deleteType", "id", "className", HForm.class.getName(), "id", "");
		assertTrue(r.toSGResult().getErrMsg(), r.toSGResult().getErrMsg().contains("空id"));
		// a system element is kept, as on the name path
		s = (Session) EFlowHBUtil.openHBSession().getResultObject();
		// The built-in group under the special org gives the id that DELETE must refuse.
		id = EFlowHBUtil.queryIdByUN(s, EFlowTagType.GROUP, "G=3_receiver/" + EFlowConst.SPECIAL_ORG_UN);
		s.close();
		assertTrue(op(EFlowCommand.DELETE, "deleteType", "id", "className", HGroup.class.getName(), "id", id).isFailure());
	}

	@Test
	public void genericOperateSetsTheColumnsOfACommentGroup() throws Exception {
		ok("CreateCommentGroup", "parentUN", "S." + APP, "code", "S.cg", "name", "S.cg");
		ok("CreateCommentColumn", "parentUN", "S." + APP, "code", "S.cc1", "name", "S.cc1");
		ok("CreateCommentColumn", "parentUN", "S." + APP, "code", "S.cc2", "name", "S.cc2");
		String cg = "CG=cg/" + APP;
		// RESET sets the list to both columns. REMOVE then takes cc1 out, leaving cc2 as the only
		// column row in the database.
		IResult r = op(EFlowCommand.SET_LIST, "un", cg, "setMode", SetPLMode.RESET, "listType", EFlowTagType.COMMENTCOLUMN,
				"list2Set", new ArrayList<String>(Arrays.asList("CC=cc1/" + APP, "CC=cc2/" + APP)));
		assertTrue(r.toSGResult().getErrMsg(), r.isSuccess());
		r = op(EFlowCommand.SET_LIST, "un", cg, "setMode", SetPLMode.REMOVE, "listType", EFlowTagType.COMMENTCOLUMN,
				"list2Set", new ArrayList<String>(Arrays.asList("CC=cc1/" + APP)));
		assertTrue(r.toSGResult().getErrMsg(), r.isSuccess());
		Session s = (Session) EFlowHBUtil.openHBSession().getResultObject();
		HCommentGroup g = (HCommentGroup) EFlowHBUtil.queryObjByUN(s, EFlowTagType.COMMENTGROUP, cg);
		assertEquals(1, g.getColumnSet().size());
		assertEquals("CC=cc2/" + APP, ((HCommentGroupColumn) g.getColumnSet().iterator().next()).getCommentColumn().getUniqueName());
		s.close();
	}

	@Test
	public void usualCommentsAndWordsGoToTheUser() throws Exception {
		// The session id comes from a local client's system control info. Each usual-comment or
		// usual-word call takes it together with the user and the system.
		String sid = ((ESession) EFlowClientFactory.createLocalClient().getSysCtrlInfo(USER, SYS).getSerializableResultObject()).getSessionId();
		// add appends one entry per system. reset replaces the whole list from an XML fragment of
		// Comment or Word elements, as [a, b] and [w] show.
		assertTrue(client.addUserUsualComment(sid, USER, "agreed", SYS).isSuccess());
		assertTrue(client.addUserUsualWord(sid, USER, "urgent", SYS).isSuccess());
		Session s = (Session) EFlowHBUtil.openHBSession().getResultObject();
		HUser u = (HUser) EFlowHBUtil.queryObjByUN(s, EFlowTagType.USER, USER);
		assertEquals("[agreed]", u.getUsualWordComment().getCommentList(SYS).toString());
		assertEquals("[urgent]", u.getUsualWordComment().getWordList(SYS).toString());
		s.close();
		assertTrue(client.resetUserUsualComment(sid, USER, "<Comment>a</Comment><Comment>b</Comment>", SYS).isSuccess());
		assertTrue(client.resetUserUsualWord(sid, USER, "<Word>w</Word>", SYS).isSuccess());
		s = (Session) EFlowHBUtil.openHBSession().getResultObject();
		u = (HUser) EFlowHBUtil.queryObjByUN(s, EFlowTagType.USER, USER);
		assertEquals("[a, b]", u.getUsualWordComment().getCommentList(SYS).toString());
		assertEquals("[w]", u.getUsualWordComment().getWordList(SYS).toString());
		s.close();
		// An empty system code is refused.
		assertTrue(client.addUserUsualComment(sid, USER, "x", "").getErrMsg().contains("系统组合代码为空"));
	}

	@Test
	public void genericOperateStoresProperties() throws Exception {
		// m is meant for the user itself. n, sent with un USER@SYS, goes to the user's per-system
		// property.
		EPropertyMap m = new EPropertyMap(), n = new EPropertyMap();
		m.setStringProperty("desc", "cu desc");
		m.setStringProperty("phone", "123");
		n.setStringProperty("level", "3");
		assertTrue(op(EFlowCommand.SET_PROPERTY, "un", USER, "setMode", SetPLMode.SET, "propertyMap", m).isSuccess());
		assertTrue(op(EFlowCommand.SET_PROPERTY, "un", USER + "@" + SYS, "setMode", SetPLMode.SET, "propertyMap", n).isSuccess());
		ILiteDocSet ds = ELDS.getDocSetByCode(ELDS.RALROTRA_DOCSET_CODE);
		Session s = (Session) EFlowHBUtil.openHBSession().getResultObject();
		HUser u = (HUser) EFlowHBUtil.queryObjByUN(s, EFlowTagType.USER, USER);
		// desc is stored on the user record, while phone lands in the store document whose id the
		// user holds.
		assertEquals("cu desc", u.getDescription());
		assertEquals("123", ds.getDocumentById(u.getPropertyDocId()).getItem("phone").getValueString());
		// The first per-system property is expected to belong to SYS.
		HSysOOUUProperty p = (HSysOOUUProperty) u.getSysOOUUPropertySet().iterator().next();
		assertEquals(SYS, p.getSys().getUniqueName());
		assertEquals("3", ds.getDocumentById(p.getPropertyDocId()).getItem("level").getValueString());
		s.close();
		// REMOVEALL needs no property map
		assertTrue(op(EFlowCommand.SET_PROPERTY, "un", USER, "setMode", SetPLMode.REMOVEALL).isSuccess());
		assertTrue(op(EFlowCommand.SET_PROPERTY, "un", USER + "@" + SYS, "setMode", SetPLMode.REMOVEALL).isSuccess());
		// u and p were loaded before REMOVEALL, so their document ids come from before that call.
		// The documents still resolve, and only their items are gone.
		assertNull(ds.getDocumentById(u.getPropertyDocId()).getItem("phone"));
		assertNull(ds.getDocumentById(p.getPropertyDocId()).getItem("level"));
	}
}
