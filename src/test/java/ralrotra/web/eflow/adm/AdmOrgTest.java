/*
 * Exercises admin commands for organisations, org units, users, part-time users and groups. Each
 * step checks either the accepted reply or the refusal text for a missing, conflicting or wrongly
 * typed unique name. Class setup creates org adm1org with unit ou1; the user and group tests build
 * on it. orgsAndOrgUnits works in its own org adm1o2, where another unit coded ou1 is accepted,
 * while the same code under adm1org is refused. One test opens Hibernate sessions directly, to
 * check that a session left open does not hide a later committed write and that closing a session
 * with no transaction still reports success.
 */
package ralrotra.web.eflow.adm;

import static org.junit.Assert.*;
import static ralrotra.web.eflow.adm.AdmCalls.*;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.service.hbcenter.HBCenter;
import ralrotra.service.hbcenter.HBUtil;


/** Organisations, org units, users, part-time users and groups through EFlowAdmServlet. */
public class AdmOrgTest {

	@BeforeClass
	public static void platform() throws Exception {
		AdmCalls.start();
		ok("CreateOrg", "code", "S.adm1org", "name", "S.adm1组织");
		ok("CreateOU", "parentUN", "S.O=adm1org", "code", "S.ou1", "name", "S.部门一");
	}

	@Test
	public void orgsAndOrgUnits() throws Exception {
		ok("CreateOrg", "code", "S.adm1o2", "name", "S.adm1组织二");
		// A repeated code is refused even when the new name differs.
		no("代码或名称冲突", "CreateOrg", "code", "S.adm1o2", "name", "S.别名");
		no("名称为空", "CreateOrg", "code", "S.adm1o3");
		ok("SetOrg", "un", "S.O=adm1o2", "name", "S.adm1组织二改");
		no("找不到组织", "SetOrg", "un", "S.O=adm1none", "name", "S.x");
		// O=all cannot be edited, unlike an org created here.
		no("不能设置该组织的属性", "SetOrg", "un", "S.O=all", "name", "S.x");
		assertTrue(ok("GetOrgInfo", "un", "S.O=adm1o2").contains("name='adm1组织二改'"));
		// GetOrgInfo needs an org unique name; passing a unit's name is refused.
		no("错误的组合代码", "GetOrgInfo", "un", "S.OU=ou1/O=adm1o2");
		// The reply puts two spaces after the element name, and this match depends on them.
		assertTrue(ok("GetOrgArray").contains("<Org  un='O=adm1o2' code='adm1o2' name='adm1组织二改'"));

		assertTrue(ok("CreateOU", "parentUN", "S.O=adm1o2", "code", "S.ou1", "name", "S.部门一")
				.contains("<UniqueName>OU=ou1/O=adm1o2</UniqueName>"));
		// A unit's unique name extends its parent's, leaf first: ou2 under OU=ou1/O=adm1o2 becomes
		// OU=ou2/OU=ou1/O=adm1o2.
		assertTrue(ok("CreateOU", "parentUN", "S.OU=ou1/O=adm1o2", "code", "S.ou2", "name", "S.部门二")
				.contains("<UniqueName>OU=ou2/OU=ou1/O=adm1o2</UniqueName>"));
		no("父节点UN为空", "CreateOU", "code", "S.ou3", "name", "S.部门三");
		ok("SetOrgUnit", "un", "S.OU=ou1/O=adm1o2", "name", "S.部门甲");
		no("找不到组织单元", "SetOrgUnit", "un", "S.OU=none/O=adm1o2", "name", "S.x");
		assertTrue(ok("GetOUInfo", "un", "S.OU=ou1/O=adm1o2").contains("name='部门甲'"));
		no("组合代码为空", "GetOUInfo");
		// orgUN is accepted with a lower-case o=.
		String tree = ok("GetOrgOUTree", "orgUN", "S.o=adm1o2");
		// The tree nests each unit's children in an OUArray with a count, here one child, ou2.
		assertTrue(tree, tree.contains("esa_mOUNew") && tree.contains("<OU  un='OU=ou1/O=adm1o2' code='ou1' name='部门甲' sn='1000' valid='Y'><OUArray count='1'><OU  un='OU=ou2/OU=ou1/O=adm1o2'"));
		no("没有找到组织〖O=adm1none〗", "GetOrgOUTree", "orgUN", "S.O=adm1none");
	}

	@Test
	public void readsSeeCommittedWritesAndFailedSessionsClose() throws Exception {
		ok("CreateOrg", "code", "S.adm1o4", "name", "S.旧名");
		// A second session on the EFlow factory, opened outside the servlet, keeps a transaction
		// and a query open while SetOrg commits through the servlet.
		Session inFlight = HBCenter.getSessionFactoryByCientName("EFlow").openSession();
		inFlight.beginTransaction(); // a request in flight holds its connection and read snapshot
		inFlight.createQuery("from HOrg").list();
		ok("SetOrg", "un", "S.O=adm1o4", "name", "S.新名");
		HBUtil.closeSession(inFlight); // its connection goes back to the pool and serves the next read
		// The read after the close must show the new name, not the one seen in the earlier
		// snapshot.
		assertTrue(ok("GetOrgInfo", "un", "S.O=adm1o4").contains("name='新名'"));

		Session noTx = HBCenter.getSessionFactoryByCientName("EFlow").openSession();
		// rollBackAndClose on a session with no transaction started still reports success and
		// leaves the session closed.
		assertTrue(HBUtil.rollBackAndClose(noTx).isSuccess());
		assertFalse(noTx.isOpen());
	}

	@Test
	public void createOUAnswersTheConflict() throws Exception {
		// ou1 already exists under adm1org from setup, so the same code is refused there.
		no("失败 ← 代码、名称冲突", "CreateOU", "parentUN", "S.O=adm1org", "code", "S.ou1", "name", "S.别名");
	}

	@Test
	public void createUserJoinsTheSystemsOfSysUNList() throws Exception {
		ok("CreateSys", "code", "S.adm1usys", "name", "S.adm1用户系统");
		// sysUNList links the new user to the listed system as part of the create.
		ok("CreateUser", "parentUN", "S.O=adm1org", "code", "S.su", "name", "S.系统用户", "sysUNList", "S.SYS=adm1usys");
		assertTrue(ok("GetUserSysArray", "userUN", "S.U=su/O=adm1org").contains("SYS=adm1usys"));
	}

	@Test
	public void usersAndPartTimeUsers() throws Exception {
		ok("CreateUser", "parentUN", "S.OU=ou1/O=adm1org", "code", "S.uu1", "name", "S.用户一", "password", "S.pw1");
		// Without a code, the user gets a generated eight-digit code, checked by the regex.
		String auto = ok("CreateUser", "parentUN", "S.O=adm1org", "name", "S.自动代码");
		assertTrue(auto, auto.matches(".*<UniqueName>U=\\d{8}/O=adm1org</UniqueName>.*"));
		no("名称为空", "CreateUser", "parentUN", "S.O=adm1org", "code", "S.uu9");
		no("代码、名称冲突", "CreateUser", "parentUN", "S.OU=ou1/O=adm1org", "code", "S.uu1", "name", "S.别人");
		assertTrue(ok("SetUser", "un", "S.U=uu1/O=adm1org", "name", "S.用户甲", "mail", "S.uu1@adm1")
				.contains("name='用户甲'"));
		no("无法找到用户", "SetUser", "un", "S.U=none/O=adm1org", "name", "S.x");
		String info = ok("GetUserInfo", "un", "S.U=uu1/O=adm1org");
		assertTrue(info, info.contains("name='用户甲'") && info.contains("OUUN='OU=ou1/O=adm1org'"));
		no("错误的组合代码", "GetUserInfo", "un", "S.O=adm1org");

		// With includeAll Y the list also includes users inside units, such as uu1 in ou1; without
		// it only users directly in the org come back.
		String all = ok("GetUserArray", "parentUN", "S.O=adm1org", "includeAll", "B.Y", "validInt", "B.Y");
		assertTrue(all, all.contains("un='U=uu1/O=adm1org'") && all.contains("name='自动代码'"));
		String direct = ok("GetUserArray", "parentUN", "S.O=adm1org");
		assertTrue(direct, direct.contains("name='自动代码'") && !direct.contains("uu1"));
		assertTrue(ok("GetUserArray", "parentUN", "S.OU=ou1/O=adm1org").contains("<UArray count='1'><U  un='U=uu1/O=adm1org'"));
		// parentUN must name an org or unit; a group name is refused.
		no("错误的父节点名称", "GetUserArray", "parentUN", "S.G=adm/O=adm1org");

		// pu1 is a part-time user whose actual user is uu1; no name is passed for it.
		ok("CreatePUser", "parentUN", "S.O=adm1org", "actUserUN", "S.U=uu1/O=adm1org", "code", "S.pu1");
		no("实际用户UN为空", "CreatePUser", "parentUN", "S.O=adm1org", "code", "S.pu2");
		no("没有找到真实用户", "CreatePUser", "parentUN", "S.O=adm1org", "actUserUN", "S.U=none/O=adm1org", "code", "S.pu2");
		String pu = ok("GetUserArray", "parentUN", "S.O=adm1org", "includeAll", "B.Y", "pflagInt", "B.Y");
		// pflagInt Y keeps only part-time users, and pu1 shows uu1's name 用户甲 although none was
		// given.
		assertTrue(pu, pu.contains("<UArray count='1'><U  un='U=pu1/O=adm1org' code='pu1' name='用户甲'")
				&& pu.contains("actUser='U=uu1/O=adm1org'"));

		ok("CreateUser", "parentUN", "S.O=adm1org", "code", "S.uu3", "name", "S.用户三");
		// Pointing uu3 at the part-time pu1 stores pu1's own actual user, uu1, so the chain never
		// has two steps.
		assertTrue(ok("ResetPUser", "un", "S.U=uu3/O=adm1org", "actUserUN", "S.U=pu1/O=adm1org")
				.contains("actUser='U=uu1/O=adm1org'"));
		no("无法找到实际用户[U=none/O=adm1org]", "ResetPUser", "un", "S.U=uu3/O=adm1org", "actUserUN", "S.U=none/O=adm1org");
		no("实际用户组合代码为空", "ResetPUser", "un", "S.U=uu3/O=adm1org");
		// ResetCommonUser turns uu3 back into a plain user, and afterwards neither its reply nor
		// GetUserInfo shows an actual user.
		assertFalse(ok("ResetCommonUser", "un", "S.U=uu3/O=adm1org").contains("pUser"));
		assertFalse(ok("GetUserInfo", "un", "S.U=uu3/O=adm1org").contains("actUser"));
		no("无法找到用户", "ResetCommonUser", "un", "S.U=none/O=adm1org");
	}

	@Test
	public void groupsAndMembership() throws Exception {
		ok("CreateUser", "parentUN", "S.O=adm1org", "code", "S.gu1", "name", "S.组员一");
		ok("CreateUser", "parentUN", "S.O=adm1org", "code", "S.gu2", "name", "S.组员二");
		assertTrue(ok("CreateGroup", "parentUN", "S.O=adm1org", "code", "S.g1", "name", "S.群组一")
				.contains("<UniqueName>G=g1/O=adm1org</UniqueName>"));
		ok("CreateGroup", "parentUN", "S.O=adm1org", "code", "S.g2", "name", "S.群组二");
		no("代码或名称冲突!", "CreateGroup", "parentUN", "S.O=adm1org", "code", "S.g1", "name", "S.群组x");
		ok("SetGroup", "un", "S.G=g1/O=adm1org", "name", "S.群组甲");
		no("名称冲突", "SetGroup", "un", "S.G=g2/O=adm1org", "name", "S.群组甲");
		assertTrue(ok("GetGroupInfo", "un", "S.G=g1/O=adm1org").contains("name='群组甲'"));
		no("错误的组合代码", "GetGroupInfo", "un", "S.U=gu1/O=adm1org");
		String tree = ok("GetOrgGroupTree", "orgUN", "S.o=adm1org");
		assertTrue(tree, tree.contains("un='G=g1/O=adm1org' code='g1' name='群组甲'") && tree.contains("un='G=g2/O=adm1org'"));
		no("没有找到组织〖O=adm1none〗", "GetOrgGroupTree", "orgUN", "S.O=adm1none");

		// list2Set takes several unique names separated by a semicolon.
		ok("SetGroupUser", "un", "S.G=g1/O=adm1org", "setMode", "I.0", "list2Set", "S.U=gu1/O=adm1org;U=gu2/O=adm1org");
		assertTrue(ok("GetUserInfo", "un", "S.U=gu2/O=adm1org").contains("<GArray count='1'><G  un='G=g1/O=adm1org'"));
		no("错误的群组UN", "SetGroupUser", "un", "S.U=gu1/O=adm1org", "setMode", "I.0", "list2Set", "S.U=gu2/O=adm1org");
		// setMode 9 is refused; the calls below use 0 to add and 1 to remove.
		no("设置模式错误", "SetGroupUser", "un", "S.G=g1/O=adm1org", "setMode", "I.9");
		// Mode 1 takes g1 away from gu2, leaving it in no group; mode 0 adds g2 to gu1, giving two
		// groups.
		ok("SetUserGroup", "un", "S.U=gu2/O=adm1org", "setMode", "I.1", "list2Set", "S.G=g1/O=adm1org");
		ok("SetUserGroup", "un", "S.U=gu1/O=adm1org", "setMode", "I.0", "list2Set", "S.G=g2/O=adm1org");
		assertFalse(ok("GetUserInfo", "un", "S.U=gu2/O=adm1org").contains("<GArray"));
		assertTrue(ok("GetUserInfo", "un", "S.U=gu1/O=adm1org").contains("<GArray count='2'>"));
		// adding a group the user is already in keeps one membership; an unknown user is refused
		ok("SetUserGroup", "un", "S.U=gu1/O=adm1org", "setMode", "I.0", "list2Set", "S.G=g1/O=adm1org");
		assertTrue(ok("GetUserInfo", "un", "S.U=gu1/O=adm1org").contains("<GArray count='2'>"));
		no("没有找到用户", "SetUserGroup", "un", "S.U=none/O=adm1org", "setMode", "I.0", "list2Set", "S.G=g1/O=adm1org");
		// un must name a user, so a group name is refused.
		no("错误的用户UN", "SetUserGroup", "un", "S.G=g1/O=adm1org", "setMode", "I.0", "list2Set", "S.G=g2/O=adm1org");
	}
}
