/*
 * Builds one shared org tree over the admin servlet once per class: units d1, d2 and d11, users u1
 * and u2, group g1, and a system with its application and one action. The tests check that moving
 * units and users, exporting orgs and applications, listing unique names and generating the flow
 * XML all report the expected unique-name paths and escaped names. moveDeleteExportAndLists
 * changes the shared tree: it moves d1 and u1, and deletes u2 and act1. Every other test except
 * exportOrgWritesUsualComments creates an org of its own, so their checks do not depend on that
 * state.
 */
package ralrotra.web.eflow.adm;

import static org.junit.Assert.*;
import static ralrotra.web.eflow.adm.AdmCalls.*;

import org.dom4j.DocumentHelper;
import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.eflow.admclient.EFlowAdmClientFactory;
import ralrotra.web.TestHttp;
import ralrotra.web.eflow.client.FlowFixture;

public class AdmMoveExportTest {
	/**
	 * ORG is the unique name of the shared org. APP is the name CreateApp gives the application of
	 * system a2osys when no code is passed, namely APP=<system code>/<org>, so CreateAct can use
	 * APP as its parent.
	 */
	static final String ORG = "O=a2o", APP = "APP=a2osys/O=a2o";

	@BeforeClass
	public static void platform() throws Exception {
		AdmCalls.start();
		ok("CreateOrg", "code", "S.a2o", "name", "S.a2o org");
		ok("CreateOU", "parentUN", "S." + ORG, "code", "S.d1", "name", "S.dept 1");
		ok("CreateOU", "parentUN", "S." + ORG, "code", "S.d2", "name", "S.dept 2");
		ok("CreateOU", "parentUN", "S.OU=d1/" + ORG, "code", "S.d11", "name", "S.dept 11");
		// A user's unique name holds only the org, not its units: u1 is created under
		// OU=d11/OU=d1/O=a2o, yet later calls address it as U=u1/O=a2o.
		ok("CreateUser", "parentUN", "S.OU=d11/OU=d1/" + ORG, "code", "S.u1", "name", "S.user one", "password", "S.pw1");
		ok("CreateUser", "parentUN", "S.OU=d2/" + ORG, "code", "S.u2", "name", "S.user two");
		ok("CreateGroup", "parentUN", "S." + ORG, "code", "S.g1", "name", "S.group 1");
		// setMode I.0 with a list2Set adds u2 to g1; the export check later expects this link to
		// come back as a list2Set value.
		ok("SetGroupUser", "un", "S.G=g1/" + ORG, "setMode", "I.0", "list2Set", "S.U=u2/" + ORG);
		ok("CreateSys", "code", "S.a2osys", "name", "S.a2o sys");
		ok("CreateApp", "parentUN", "S." + ORG, "sysUN", "S.SYS=a2osys");
		ok("CreateAct", "parentUN", "S." + APP, "code", "S.act1", "name", "S.act one");
	}

	@Test
	public void genEFlowXMLListsTheUsersOfTheOrgItself() throws Exception {
		ok("CreateOrg", "code", "S.a2x", "name", "S.a2x org");
		ok("CreateUser", "parentUN", "S.O=a2x", "code", "S.xu", "name", "S.x user");
		String r = TestHttp.post(adm, "command", "GenEFlowXML", "orgCode", "S.a2x");
		// A user placed directly in the org appears right inside the O element, with no unit
		// element between them.
		assertTrue(r, r.contains("<O un='O=a2x' name='a2x org'><U un='U=xu/O=a2x'"));
		// The admin client's genEFlowXMLFile must also contain the user created over HTTP.
		assertTrue(EFlowAdmClientFactory.createAdmClient().genEFlowXMLFile().getResultObjStr().contains("<U un='U=xu/O=a2x'"));
	}

	@Test
	public void genEFlowXMLStaysWellFormedWithAnApostropheOrAmpersandInNames() throws Exception {
		ok("CreateOrg", "code", "S.a2q", "name", "S.Q&A org");
		ok("CreateOU", "parentUN", "S.O=a2q", "code", "S.q1", "name", "S.R&D");
		ok("CreateUser", "parentUN", "S.OU=q1/O=a2q", "code", "S.qu", "name", "S.O'Neil");
		String r = TestHttp.post(adm, "command", "GenEFlowXML", "orgCode", "S.a2q");
		// Ampersand and apostrophe come out as &amp; and &apos; in every attribute, including fn,
		// which joins the user, unit and org names with slashes.
		assertTrue(r, r.contains("<O un='O=a2q' name='Q&amp;A org'><OU1 un='OU=q1/O=a2q' name='R&amp;D'>"
				+ "<U un='U=qu/O=a2q' name='O&apos;Neil' fn='O&apos;Neil/R&amp;D/Q&amp;A org'"));
		// parseText throws on XML that is not well formed, so getting past this line proves the
		// whole reply parses.
		DocumentHelper.parseText(r);
	}

	@Test
	public void resetParentToAnotherOrgTakesSubUnitsAndUsersAlong() throws Exception {
		ok("CreateOrg", "code", "S.a2m", "name", "S.a2m org");
		ok("CreateOrg", "code", "S.a2n", "name", "S.a2n org");
		ok("CreateOU", "parentUN", "S.O=a2m", "code", "S.m1", "name", "S.m 1");
		ok("CreateOU", "parentUN", "S.OU=m1/O=a2m", "code", "S.m11", "name", "S.m 11");
		ok("CreateUser", "parentUN", "S.OU=m11/OU=m1/O=a2m", "code", "S.mu", "name", "S.m user");
		// Moving m1 into a2n takes its sub-unit m11 and the user mu with it, so mu is then found
		// as U=mu/O=a2n.
		ok("ResetParent", "un", "S.OU=m1/O=a2m", "parentUN", "S.O=a2n");
		String r = ok("GetUserInfo", "un", "S.U=mu/O=a2n");
		assertTrue(r, r.contains("OUUN='OU=m11/OU=m1/O=a2n'") && r.contains("OUCN='m 11/m 1/a2n org'"));
	}

	@Test
	public void moveDeleteExportAndLists() throws Exception {
		// d1 is the unique name unit d1 gets once it sits under d2.
		String d1 = "OU=d1/OU=d2/" + ORG;
		ok("ResetParent", "un", "S.OU=d1/" + ORG, "parentUN", "S.OU=d2/" + ORG);
		String r = ok("GetUserInfo", "un", "S.U=u1/" + ORG);
		// After the move, u1's unit path gains d2: d11 is under d1, which is now under d2, and
		// OUCN lists the names in the same leaf-to-root order.
		assertTrue(r, r.contains("OUUN='OU=d11/" + d1 + "'") && r.contains("OUCN='dept 11/dept 1/dept 2/a2o org'"));
		ok("ResetParent", "un", "S.U=u1/" + ORG, "parentUN", "S." + d1);
		r = ok("GetUserInfo", "un", "S.U=u1/" + ORG);
		assertTrue(r, r.contains("OUUN='" + d1 + "'"));
		// A unit cannot be moved under its own descendant d11, and the next call shows a group
		// cannot be reparented at all.
		no("不能自动到自己的下级元素", "ResetParent", "un", "S." + d1, "parentUN", "S.OU=d11/" + d1);
		no("不支持的对象类型", "ResetParent", "un", "S.G=g1/" + ORG, "parentUN", "S.O=all");
		r = ok("ExportOrg", "un", "S." + ORG);
		// ExportOrg writes the commands that would recreate the org, including the password, with
		// each value in S: form and the parent taken from u1's current unit.
		assertTrue(r, r.contains("<Action Command='CreateUser'><password>S:pw1</password><code>S:u1</code>")
				&& r.contains("<parentUN>S:" + d1 + "</parentUN>") && r.contains("<list2Set>S:U=u2/" + ORG));
		r = ok("ExportApp", "un", "S." + APP);
		assertTrue(r, r.contains("<Action Command='CreateAct'><code>S:act1</code>"));
		no("无法查找到组织", "ExportOrg", "un", "S.O=none");
		// prefix U= and postfix /O=a2o limit the list to users of this org, so no unit names
		// appear.
		r = TestHttp.post(adm, "command", "GetUN_NameArray", "prefix", "S.U=", "postfix", "S./" + ORG);
		assertTrue(r, r.contains("<UNNArray><UNN un='U=") && r.contains("<UNN un='U=u1/O=a2o' name='user one' />")
				&& r.contains("<UNN un='U=u2/O=a2o' name='user two' />") && !r.contains("OU="));
		r = TestHttp.post(adm, "command", "GenEFlowXML", "orgCode", "S.a2o");
		// d1, now one level below d2, is written as OU2; u1's fn climbs through both units.
		assertTrue(r, r.contains("<G un='G=g1/O=a2o' name='group 1' noneUser='N' mail='N'><U un='U=u2/O=a2o'")
				&& r.contains("<OU2 un='" + d1 + "' name='dept 1'><U un='U=u1/O=a2o' name='user one' fn='user one/dept 1/dept 2/a2o org'"));
		// GET and POST must give the same GenEFlowXML reply, while ExportOrg is refused over GET.
		assertEquals(r, TestHttp.call(adm, "GET", null, "command", "GenEFlowXML", "orgCode", "S.a2o"));
		assertTrue(TestHttp.call(adm, "GET", null, "command", "ExportOrg").contains("不支持GET调用该指令"));
		ok("Delete", "un", "S.U=u2/" + ORG);
		// After the delete, u2 can no longer be looked up.
		no("无法找到用户", "GetUserInfo", "un", "S.U=u2/" + ORG);
		ok("Delete", "un", "S.ACT=act1/" + APP);
		// The built-in user root of O=all is refused for deletion.
		no("系统元素", "Delete", "un", "S.U=root/O=all");
	}

	@Test
	public void exportOrgWritesUsualComments() throws Exception {
		// u1 is linked to a2osys first, so the client can open a session for u1 in that system.
		ok("SetUserSys", "un", "S.U=u1/" + ORG, "setMode", "I.0", "list2Set", "S.SYS=a2osys");
		FlowFixture.start();
		// The session id from the GetSysCtrlInfo reply is passed as esId to the next client call.
		String es = FlowFixture.tag(FlowFixture.ok(FlowFixture.cli("GetSysCtrlInfo", "userUN", "S.U=u1/" + ORG, "sysUN", "S.SYS=a2osys")), "ESessionId");
		FlowFixture.ok(FlowFixture.cli("AddUserUsualComment", "esId", "S." + es, "sysUN", "S.SYS=a2osys", "comment", "S.agreed"));
		String r = ok("ExportOrg", "un", "S." + ORG);
		// The saved comment is exported inside [Comment] markers.
		assertTrue(r, r.contains("<usualComment>S:[Comment]agreed[/Comment]</usualComment>"));
	}

	@Test
	public void createUserTakesTheUsualWordsAndCommentsThatExportOrgWrites() throws Exception {
		ok("CreateOrg", "code", "S.a2w", "name", "S.a2w org");
		// The values are passed in the same bracketed form that ExportOrg writes, so the export
		// gives them back unchanged.
		ok("CreateUser", "parentUN", "S.O=a2w", "code", "S.wu", "name", "S.w user",
				"usualComment", "S.[Comment]a[/Comment][Comment]b[/Comment]", "usualWord", "S.[Word]w[/Word]");
		String r = ok("ExportOrg", "un", "S.O=a2w");
		assertTrue(r, r.contains("<usualComment>S:[Comment]a[/Comment][Comment]b[/Comment]</usualComment>")
				&& r.contains("<usualWord>S:[Word]w[/Word]</usualWord>"));
	}
}
