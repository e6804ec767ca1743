/*
 * Checks admin commands for systems, the links between systems and users with their mapping ids,
 * and applications with their sub-applications and trees. Setup creates org adm1sorg with users
 * su1 and su2. systemsAndUserSystemLinks creates and links system adm1sys, while
 * applicationsAndTrees uses a system of its own, adm1asys, so the two tests never touch the same
 * system.
 */
package ralrotra.web.eflow.adm;

import static org.junit.Assert.*;
import static ralrotra.web.eflow.adm.AdmCalls.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;


/** Systems, user-system links, applications and their trees through EFlowAdmServlet. */
public class AdmSysAppTest {

	@BeforeClass
	public static void platform() throws Exception {
		AdmCalls.start();
		ok("CreateOrg", "code", "S.adm1sorg", "name", "S.adm1系统组织");
		ok("CreateUser", "parentUN", "S.O=adm1sorg", "code", "S.su1", "name", "S.系统用户一");
		ok("CreateUser", "parentUN", "S.O=adm1sorg", "code", "S.su2", "name", "S.系统用户二");
	}

	@Test
	public void systemsAndUserSystemLinks() throws Exception {
		assertTrue(ok("CreateSys", "code", "S.adm1sys", "name", "S.adm1系统", "apiType", "S.Local")
				.contains("<UniqueName>SYS=adm1sys</UniqueName>"));
		no("代码或名称冲突", "CreateSys", "code", "S.adm1sys", "name", "S.adm1系统x");
		ok("SetSys", "un", "S.SYS=adm1sys", "name", "S.adm1系统改");
		no("找不到系统", "SetSys", "un", "S.SYS=adm1none", "name", "S.x");
		String info = ok("GetSysInfo", "un", "S.SYS=adm1sys");
		assertTrue(info, info.contains("name='adm1系统改'") && info.contains("apiType='Local'"));
		no("错误的组合代码", "GetSysInfo", "un", "S.O=adm1sorg");
		ok("CreateApp", "parentUN", "S.O=adm1sorg", "sysUN", "S.SYS=adm1sys");
		// CreateApp without a code names the application after its system, APP=adm1sys/O=adm1sorg,
		// and it shows in the system's tree.
		assertTrue(ok("GetSysTree", "sysUN", "S.SYS=adm1sys").contains(
				"<SYSArray count='1'><SYS  un='SYS=adm1sys' code='adm1sys' name='adm1系统改' sn='1000' valid='Y'><APPArray count='1'><APP  un='APP=adm1sys/O=adm1sorg'"));
		no("没有找到系统〖SYS=adm1none〗", "GetSysTree", "sysUN", "S.SYS=adm1none");

		// list2SetPara gives the linked user its mapping id in the system, sys_su1.
		ok("SetSysUser", "un", "S.SYS=adm1sys", "setMode", "I.0", "list2Set", "S.U=su1/O=adm1sorg", "list2SetPara", "S.sys_su1");
		// SetSysUser needs a system in un and SetUserSys needs a user; swapping them is refused.
		no("错误的系统UN", "SetSysUser", "un", "S.U=su1/O=adm1sorg", "setMode", "I.0", "list2Set", "S.U=su1/O=adm1sorg");
		ok("SetUserSys", "un", "S.U=su2/O=adm1sorg", "setMode", "I.0", "list2Set", "S.SYS=adm1sys");
		no("错误的用户UN", "SetUserSys", "un", "S.SYS=adm1sys", "setMode", "I.0", "list2Set", "S.SYS=adm1sys");
		String su = ok("GetSysUserArray", "sysUN", "S.SYS=adm1sys");
		// Links made from the system side and from the user side both count, so the system has two
		// users.
		assertTrue(su, su.contains("<UArray count='2'>") && su.contains("un='U=su2/O=adm1sorg'"));
		no("没有找到系统〖SYS=adm1none〗", "GetSysUserArray", "sysUN", "S.SYS=adm1none");
		// Captures the mapTableId of su1's link, the id SetSysUserMap needs.
		Matcher m = Pattern.compile("mapTableId='(\\w+)' userMapId='sys_su1'").matcher(ok("GetUserSysArray", "userUN", "S.U=su1/O=adm1sorg"));
		assertTrue(m.find());
		no("没有找到用户〖U=none/O=adm1sorg〗", "GetUserSysArray", "userUN", "S.U=none/O=adm1sorg");
		ok("SetSysUserMap", "id", "S." + m.group(1), "userMapId", "S.sys_su1b");
		assertTrue(ok("GetUserSysArray", "userUN", "S.U=su1/O=adm1sorg").contains("userMapId='sys_su1b'"));
		no("未找指定ID的系统用户应射!", "SetSysUserMap", "id", "S.none", "userMapId", "S.x");
		// SetSysUserMap without an id is refused.
		no("id为空", "SetSysUserMap", "userMapId", "S.x");
		// each listed user takes the mapping id at its own place in the list, even after one already linked
		ok("CreateUser", "parentUN", "S.O=adm1sorg", "code", "S.su3", "name", "S.系统用户三");
		ok("SetSysUser", "un", "S.SYS=adm1sys", "setMode", "I.0", "list2Set", "S.U=su1/O=adm1sorg;U=su3/O=adm1sorg",
				"list2SetPara", "S.sys_su1c;sys_su3");
		assertTrue(ok("GetUserSysArray", "userUN", "S.U=su3/O=adm1sorg").contains("userMapId='sys_su3'"));
	}

	@Test
	public void applicationsAndTrees() throws Exception {
		ok("CreateSys", "code", "S.adm1asys", "name", "S.adm1应用系统");
		assertTrue(ok("CreateApp", "parentUN", "S.O=adm1sorg", "sysUN", "S.SYS=adm1asys")
				.contains("<UniqueName>APP=adm1asys/O=adm1sorg</UniqueName>"));
		// A sub-application's unique name nests under its parent application:
		// APP=sub/APP=adm1asys/O=adm1sorg.
		assertTrue(ok("CreateApp", "parentUN", "S.APP=adm1asys/O=adm1sorg", "code", "S.sub", "name", "S.子应用")
				.contains("<UniqueName>APP=sub/APP=adm1asys/O=adm1sorg</UniqueName>"));
		// A top-level application needs a system unique name, and a sub-application needs both
		// code and name.
		no("系统UN为空", "CreateApp", "parentUN", "S.O=adm1sorg");
		no("代码或名称为空", "CreateApp", "parentUN", "S.APP=adm1asys/O=adm1sorg", "code", "S.sub2");
		// an org unit that does not exist is refused, not left out
		no("没有找到组织单元：OU=none/O=adm1sorg", "CreateApp", "parentUN", "S.APP=adm1asys/O=adm1sorg", "code", "S.sub3",
				"name", "S.子应用三", "ouUN", "S.OU=none/O=adm1sorg");
		no("没有找到组合代码为『OU=none/O=adm1sorg』的组织单元", "SetApp", "un", "S.APP=sub/APP=adm1asys/O=adm1sorg",
				"ouUN", "S.OU=none/O=adm1sorg");
		// a top-level app keeps its system's name; a sub-app is renamed unless a sibling has the name
		assertTrue(ok("SetApp", "un", "S.APP=adm1asys/O=adm1sorg", "name", "S.adm1应用", "sn", "I.7").contains("name='adm1应用系统' sn='7'"));
		ok("CreateApp", "parentUN", "S.APP=adm1asys/O=adm1sorg", "code", "S.sub2", "name", "S.子应用二");
		ok("SetApp", "un", "S.APP=sub/APP=adm1asys/O=adm1sorg", "name", "S.子应用甲");
		// A sub-application cannot take a sibling's name.
		no("名称冲突", "SetApp", "un", "S.APP=sub2/APP=adm1asys/O=adm1sorg", "name", "S.子应用甲");
		no("找不到应用", "SetApp", "un", "S.APP=none/O=adm1sorg", "name", "S.x");
		assertTrue(ok("GetAppInfo", "un", "S.APP=sub/APP=adm1asys/O=adm1sorg").contains("name='子应用甲'"));
		no("错误的组合代码", "GetAppInfo", "un", "S.SYS=adm1asys");

		String app = ok("GetAppTree", "appUN", "S.APP=adm1asys/O=adm1sorg");
		// The application's tree includes group appAdm under the application.
		assertTrue(app, app.contains("un='G=appAdm/APP=adm1asys/O=adm1sorg'"));
		no("应用UN为空", "GetAppTree");
		// Both sub-applications are listed, with sub2 coming first in each tree checked below.
		String sub = "<APPArray count='2'><APP  un='APP=sub2/APP=adm1asys/O=adm1sorg'";
		String sys = ok("GetSysAppTree", "sysUN", "S.SYS=adm1asys");
		assertTrue(sys, sys.contains("OCN='adm1系统组织'") && sys.contains(sub));
		assertTrue(ok("GetSysAppFlowTree", "sysUN", "S.SYS=adm1asys").contains(sub));
		no("没有找到系统〖SYS=adm1none〗", "GetSysAppFlowTree", "sysUN", "S.SYS=adm1none");
		String org = ok("GetOrgAppTree", "orgUN", "S.O=adm1sorg");
		assertTrue(org, org.contains("un='APP=adm1asys/O=adm1sorg'") && org.contains(sub));
		assertTrue(ok("GetOrgAppFlowTree", "orgUN", "S.O=adm1sorg").contains(sub));
		// Only the missing org code is matched in the refusal text.
		no("adm1none", "GetOrgAppTree", "orgUN", "S.O=adm1none");
	}
}
