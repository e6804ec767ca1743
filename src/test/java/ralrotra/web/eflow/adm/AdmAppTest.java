/*
 * Drives EFlowAdmServlet through AdmCalls for one application created once in platform. It covers
 * resources, functions, function groups, authorisation, application objects, option groups, print
 * templates, forms, and comment groups and columns. ok asserts a success reply and returns it, and
 * no asserts a failure reply that contains the given message. Parameter values carry a prefix, S.
 * before strings and I. before numbers. Each test uses its own codes under the shared application,
 * and nothing created here is deleted.
 */
package ralrotra.web.eflow.adm;

import static org.junit.Assert.*;
import static ralrotra.web.eflow.adm.AdmCalls.*;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.eflow.admclient.EFlowAdmClientFactory;
import ralrotra.eflow.client.EFlowClientFactory;
import ralrotra.eflow.info.ctrlinfo.sysctrl.UserCtrlInfo;
import ralrotra.eflow.info.ctrlinfo.processctrl.comment.CCCfgInfo;
import ralrotra.eflow.operation.EFlowCommand;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eoperation.EOperationByMap;
import ralrotra.eoperation.IEOperation;

/** Resources, functions, authorisation, application sub-objects and comment groups through EFlowAdmServlet. */
public class AdmAppTest {
	/**
	 * Unique names read from the leaf up. Children of the application append "/" + APP, so a
	 * resource r1 becomes RES=r1/APP=adm1app/O=adm1aorg.
	 */
	static final String APP = "APP=adm1app/O=adm1aorg";

	@BeforeClass
	public static void platform() throws Exception {
		AdmCalls.start();
		// The org and the system are created before the app, because CreateApp names both by
		// unique name.
		ok("CreateOrg", "code", "S.adm1aorg", "name", "S.adm1应用组织");
		ok("CreateSys", "code", "S.adm1app", "name", "S.adm1子对象系统");
		ok("CreateApp", "parentUN", "S.O=adm1aorg", "sysUN", "S.SYS=adm1app");
	}

	@Test
	public void resourcesFunctionsAndAuthorisation() throws Exception {
		String res = "RES=r1/" + APP, f1 = "FUN=f1/" + res, f2 = "FUN=f2/" + res, fg = "FG=fg1/" + APP;
		// Create replies carry the new unique name in a UniqueName element, which is how the
		// expected names are checked.
		assertTrue(ok("CreateRes", "parentUN", "S." + APP, "code", "S.r1", "name", "S.资源一").contains("<UniqueName>" + res + "<"));
		// Reusing a code under the same parent is refused, even with a new name.
		no("代码、名称冲突", "CreateRes", "parentUN", "S." + APP, "code", "S.r1", "name", "S.资源x");
		assertTrue(ok("SetRes", "un", "S." + res, "name", "S.资源甲").contains("name='资源甲'"));
		no("找不到该元素", "SetRes", "un", "S.RES=none/" + APP, "name", "S.x");
		ok("CreateFun", "parentUN", "S." + res, "code", "S.f1", "name", "S.功能一");
		ok("CreateFun", "parentUN", "S." + res, "code", "S.f2", "name", "S.功能二");
		no("父节点UN为空", "CreateFun", "code", "S.f3", "name", "S.功能三");
		assertTrue(ok("SetFun", "un", "S." + f1, "name", "S.功能甲").contains("name='功能甲'"));
		// Renaming f2 to the name f1 now has is refused, because sibling functions may not share a
		// name.
		no("名称冲突", "SetFun", "un", "S." + f2, "name", "S.功能甲");
		ok("CreateFunGroup", "parentUN", "S." + APP, "code", "S.fg1", "name", "S.功能组一");
		no("代码、名称冲突", "CreateFunGroup", "parentUN", "S." + APP, "code", "S.fg1", "name", "S.功能组x");
		assertTrue(ok("SetFunGroup", "un", "S." + fg, "name", "S.功能组甲").contains("name='功能组甲'"));
		no("找不到该元素", "SetFunGroup", "un", "S.FG=none/" + APP, "name", "S.x");
		// Mode 0 with a semicolon-separated list puts both functions in the group. The tree below
		// then reports two FUN entries.
		ok("SetFunGroupFunList", "un", "S." + fg, "setMode", "I.0", "list2Set", "S." + f1 + ";" + f2);
		// The un of this command must be a function group, so a function's UN is refused.
		no("错误的功能组UN", "SetFunGroupFunList", "un", "S." + f1, "setMode", "I.0", "list2Set", "S." + f2);
		String tree = ok("GetAppTree", "appUN", "S." + APP);
		assertTrue(tree, tree.contains("<FUNArray count='2'>") && tree.contains("un='" + fg + "' code='fg1' name='功能组甲'"));

		// granting the same function group twice leaves one row; the user also receives a function
		ok("CreateUser", "parentUN", "S.O=adm1aorg", "code", "S.au1", "name", "S.授权用户");
		// The grant is done twice to show that repeating it adds no second row: the user's FGArray
		// count stays at 1.
		for (int i = 0; i < 2; i++)
			ok("SetAuthToOOUGU", "un", "S." + fg, "setMode", "I.0", "list2Set", "S.U=au1/O=adm1aorg");
		// This grant runs in the other direction, with the user as un and a function in the list.
		ok("SetAuthToOOUGU", "un", "S.U=au1/O=adm1aorg", "setMode", "I.0", "list2Set", "S." + f2);
		String u = ok("GetUserInfo", "un", "S.U=au1/O=adm1aorg");
		assertTrue(u, u.contains("<FGArray count='1'><FG  un='" + fg + "'") && u.contains("<FUNArray count='1'><FUN  un='" + f2 + "'"));
		// Mode 2 with no list clears the group's grants, so the user's info no longer has an
		// FGArray.
		ok("SetAuthToOOUGU", "un", "S." + fg, "setMode", "I.2");
		assertFalse(ok("GetUserInfo", "un", "S.U=au1/O=adm1aorg").contains("<FGArray"));
		// A function group cannot be granted to a function, a resource cannot be the un of a
		// grant, and mode 7 is not valid.
		no("非法的被授权对象〖" + f1 + "〗", "SetAuthToOOUGU", "un", "S." + fg, "setMode", "I.0", "list2Set", "S." + f1);
		no("错误的授权类型", "SetAuthToOOUGU", "un", "S." + res, "setMode", "I.0", "list2Set", "S.U=au1/O=adm1aorg");
		no("设置模式错误", "SetAuthToOOUGU", "un", "S." + fg, "setMode", "I.7");
	}

	@Test
	public void aUserGetsOnlyTheFunctionsOfTheSystemHeLogsInto() throws Exception {
		String res = "RES=r2/" + APP, fun = "FUN=f3/" + res, fg = "FG=fg2/" + APP, user = "U=au2/O=adm1aorg";
		String other = "APP=adm1oth/O=adm1aorg", otherFun = "FUN=of/RES=or/" + other;
		ok("CreateRes", "parentUN", "S." + APP, "code", "S.r2", "name", "S.资源二");
		ok("CreateFun", "parentUN", "S." + res, "code", "S.f3", "name", "S.功能三");
		ok("CreateFunGroup", "parentUN", "S." + APP, "code", "S.fg2", "name", "S.功能组二");
		ok("SetFunGroupFunList", "un", "S." + fg, "setMode", "I.0", "list2Set", "S." + fun);
		ok("CreateSys", "code", "S.adm1oth", "name", "S.adm1其他系统");
		ok("CreateApp", "parentUN", "S.O=adm1aorg", "sysUN", "S.SYS=adm1oth");
		ok("CreateRes", "parentUN", "S." + other, "code", "S.or", "name", "S.其他资源");
		ok("CreateFun", "parentUN", "S.RES=or/" + other, "code", "S.of", "name", "S.其他功能");
		ok("CreateUser", "parentUN", "S.O=adm1aorg", "code", "S.au2", "name", "S.两系统用户");
		// The user gets fun through group fg in adm1app, and gets otherFun directly in the second
		// application.
		ok("SetAuthToOOUGU", "un", "S." + fg, "setMode", "I.0", "list2Set", "S." + user);
		ok("SetAuthToOOUGU", "un", "S." + user, "setMode", "I.0", "list2Set", "S." + otherFun);
		// The local client's system control info for the user and SYS=adm1app holds an ESession.
		// Its user control answers isHasFun by function unique name, so only the function of the
		// system logged into is found.
		UserCtrlInfo uc = ((ESession) EFlowClientFactory.createLocalClient().getSysCtrlInfo(user, "SYS=adm1app")
				.getSerializableResultObject()).getSysCtrlInfo().getUserCtrl();
		assertTrue(uc.isHasFun(fun, true));
		assertFalse(uc.isHasFun(otherFun, true));
	}

	@Test
	public void applicationSubObjects() throws Exception {
		String ao = "AO=ao1/" + APP, og = "OG=og1/" + APP;
		assertTrue(ok("CreateAppObj", "parentUN", "S." + APP, "code", "S.ao1", "name", "S.对象一").contains("<UniqueName>" + ao + "<"));
		no("代码、名称冲突", "CreateAppObj", "parentUN", "S." + APP, "code", "S.ao2", "name", "S.对象一");
		assertTrue(ok("SetAppObj", "un", "S." + ao, "name", "S.对象甲").contains("name='对象甲'"));
		no("找不到该元素", "SetAppObj", "un", "S.AO=none/" + APP, "name", "S.x");
		// A property takes an application object as its parent, and the application itself is
		// refused as parent below.
		assertTrue(ok("CreateAppObjProperty", "parentUN", "S." + ao, "code", "S.p1", "name", "S.属性一", "dataType", "I.1")
				.contains("<UniqueName>OP=p1/" + ao + "<"));
		no("代码冲突", "CreateAppObjProperty", "parentUN", "S." + ao, "code", "S.p1", "name", "S.属性x");
		no("错误的父节点形式：" + APP, "CreateAppObjProperty", "parentUN", "S." + APP, "code", "S.p2", "name", "S.属性二");
		// Options are given as one semicolon-separated string.
		ok("CreateOptionGroup", "parentUN", "S." + APP, "code", "S.og1", "name", "S.选项组一", "options", "S.a;b");
		no("代码为空", "CreateOptionGroup", "parentUN", "S." + APP, "name", "S.选项组二");
		ok("SetOptionGroup", "un", "S." + og, "options", "S.a;b;c");
		no("找不到该元素", "SetOptionGroup", "un", "S.OG=none/" + APP, "options", "S.x");
		// The reply shows the default sn of 1000, valid Y, and the option list as replaced by
		// SetOptionGroup.
		assertTrue(ok("GetOptionGroupInfo", "un", "S." + og).contains("name='选项组一' sn='1000' valid='Y' ><Options>a;b;c</Options>"));
		// GetOptionGroupInfo refuses a UN that is not an option group.
		no("错误的组合代码", "GetOptionGroupInfo", "un", "S." + ao);
		assertTrue(ok("CreatePrintTemplate", "parentUN", "S." + APP, "code", "S.pt1", "name", "S.模板一").contains("<UniqueName>PT=pt1/" + APP + "<"));
		no("代码、名称冲突", "CreatePrintTemplate", "parentUN", "S." + APP, "code", "S.pt1", "name", "S.模板x");

		// no command creates a form: the admin client's operate does
		IEOperation op = new EOperationByMap();
		// The property map carries the code and name. The new form is then reachable as FM=fm1
		// under APP, which SetForm below uses.
		op.setCommand(EFlowCommand.CREATE);
		op.setParameter("objectType", EFlowTagType.FORM);
		op.setParameter("parentUN", APP);
		op.setParameter("propertyMap", new EPropertyMap().setStringProperty("code", "fm1").setStringProperty("name", "表单一"));
		assertTrue(EFlowAdmClientFactory.createAdmClient().operate(op).isSuccess());
		assertTrue(ok("SetForm", "un", "S.FM=fm1/" + APP, "name", "S.表单甲").contains("name='表单甲'"));
		no("找不到该元素", "SetForm", "un", "S.FM=none/" + APP, "name", "S.x");
	}

	@Test
	public void commentGroupsAndColumns() throws Exception {
		String cg = "CG=cg1/" + APP, cc = "CC=cc1/" + APP;
		ok("CreateCommentColumn", "parentUN", "S." + APP, "code", "S.cc1", "name", "S.意见栏一");
		ok("CreateCommentColumn", "parentUN", "S." + APP, "code", "S.cc2", "name", "S.意见栏二");
		no("代码、名称冲突", "CreateCommentColumn", "parentUN", "S." + APP, "code", "S.cc1", "name", "S.意见栏x");
		assertTrue(ok("SetCommentColumn", "un", "S." + cc, "name", "S.意见栏甲").contains("name='意见栏甲'"));
		no("名称冲突", "SetCommentColumn", "un", "S.CC=cc2/" + APP, "name", "S.意见栏甲");
		assertTrue(ok("CreateCommentGroup", "parentUN", "S." + APP, "code", "S.cg1", "name", "S.意见组一").contains("<UniqueName>" + cg + "<"));
		no("父节点UN为空", "CreateCommentGroup", "code", "S.cg2", "name", "S.意见组二");
		// config is an XML fragment of CC elements, each holding a column un and an optional
		// title. The fragment's order becomes the list order, so cc1 is the first cached entry.
		ok("SetCommentGroup", "un", "S." + cg, "name", "S.意见组甲",
				"config", "S.<CC><un>" + cc + "</un><title>甲</title></CC><CC><un>CC=cc2/" + APP + "</un></CC>");
		// The cache is read directly, so this checks that SetCommentGroup updated the cached
		// configuration of the group.
		List<?> ccs = EFlowCache.getCGCfgInfo(cg).getCcList();
		assertEquals(2, ccs.size());
		assertEquals(cc, ((CCCfgInfo) ccs.get(0)).getUniqueName());
		no("找不到该元素", "SetCommentGroup", "un", "S.CG=none/" + APP, "name", "S.x");
		assertTrue(ok("GetCGInfo", "un", "S." + cg).contains("un='" + cg + "' code='cg1' name='意见组甲'"));
		no("没有找到意见组", "GetCGInfo", "un", "S.CG=none/" + APP);
	}
}
