package ralrotra.web.eflow.client;

import static org.junit.Assert.assertTrue;

import ralrotra.TestPlatform;
import ralrotra.web.TestHttp;
import ralrotra.web.eflow.adm.EFlowAdmServlet;

/**
 * Sets up, through the admin servlet, an org with system, application, three users (a drafts, b and c approve
 * as members of group appr) and a published two-step flow Draft → Approve → End whose system calls the
 * business application stand-in. One instance per code; codes must be unique per test class.
 * Acts: Draft has Save (shown when appData holds canSave), the sends ToApprove (automatic, to group appr) and
 * SelToApprove, and DraftComment (may be filled in for others); Approve has ApproveComment, the takebacks
 * Takeback (all), SelTakeback, StepTakeback (limited to Approve and the sub-flow step Sub, which no process
 * reaches) and GoBack, Resend and Finish (to End).
 */
public class FlowFixture {
	public static final EFlowAdmServlet adm = new EFlowAdmServlet();
	public static final EFlowClientServlet cli = new EFlowClientServlet();
	private static boolean servlets;

	public final String org, sys, app, flow, group, a, b, c;

	public FlowFixture(String code) throws Exception {
		start();
		org = "O=" + code;
		sys = "SYS=" + code;
		app = "APP=" + code + "/" + org;
		flow = "F=leave/" + app;
		group = "G=appr/" + app;
		a = "U=" + code + "a/" + org;
		b = "U=" + code + "b/" + org;
		c = "U=" + code + "c/" + org;
		adm("CreateOrg", "code", "S." + code, "name", "S." + code + "单位");
		adm("CreateSys", "code", "S." + code, "name", "S." + code + "系统", "apiType", "S.Local",
				"apiClass", "S.bizapp.BusinessApp4EFlow");
		for (String u : new String[] { "a", "b", "c" }) {
			adm("CreateUser", "parentUN", "S." + org, "code", "S." + code + u, "name", "S." + code + "用户" + u,
					"password", "S.pw" + u);
		}
		adm("SetSysUser", "un", "S." + sys, "setMode", "I.0", "list2Set", "S." + a + ";" + b + ";" + c);
		adm("CreateApp", "parentUN", "S." + org, "sysUN", "S." + sys);
		adm("CreateGroup", "parentUN", "S." + app, "code", "S.appr", "name", "S.审核人");
		adm("SetGroupUser", "un", "S." + group, "setMode", "I.0", "list2Set", "S." + b + ";" + c);
		for (String act : new String[] { "save", "send", "comment", "takeback", "resend", "finish" }) {
			adm("CreateAct", "parentUN", "S." + app, "code", "S." + act, "name", "S.操作" + act);
		}
		adm("CreateCommentColumn", "parentUN", "S." + app, "code", "S.draft", "name", "S.拟稿意见");
		adm("CreateCommentColumn", "parentUN", "S." + app, "code", "S.approve", "name", "S.审核意见");
		adm("CreateFlow", "parentUN", "S." + app, "code", "S.leave", "name", "S.请假", "todoLabel", "S.请假");
		String v = tag(adm("CreateFlowVersion", "un", "S." + flow), "version");
		adm("SetFlowXML", "un", "S." + flow, "version", "I." + v, "xml", "S." + flowXml());
		adm("SetFlowVersion", "un", "S." + flow, "version", "I." + v, "published", "B.Y");
	}

	private String flowXml() {
		String act = "/" + app, scope = "<ReceiverScope><UserScope>[R]AND[/R][GR]OR[/GR][Group]" + group
				+ "[/Group]</UserScope></ReceiverScope>", pre = "preSendActIds='ToApprove;SelToApprove'",
				auth = "<EditorAuth><UserScopeArray><UserScope>[R]AND[/R][GR]OR[/GR][Group]G=3_receiver/O=special[/Group]"
						+ "</UserScope></UserScopeArray><TodolistCfg label='待审核' add2Todolist='Y'/></EditorAuth>";
		return "<Flow startUpStep='Draft'><StepArray>"
				+ "<Step code='Draft' name='拟稿' sn='1'><ActArray>"
				+ "<Act id='Save' un='ACT=save" + act + "' name='保存'><CommonAct followingActType='Reload'/>"
				+ "<Condition><Formula><Line>canSave</Line></Formula></Condition></Act>"
				+ "<Act id='ToApprove' un='ACT=send" + act + "' type='Send' name='送审核' goalStep='Approve'>"
				+ "<Send needSelect='N'>" + scope + "<PostMsg>已送审核</PostMsg></Send>" + auth + "</Act>"
				+ "<Act id='SelToApprove' un='ACT=send" + act + "' type='Send' name='选人送审核' goalStep='Approve'>"
				+ "<Send><SelectUser selectStyle='Multi' objectType='User'/>" + scope + "</Send>" + auth + "</Act>"
				+ "<Act id='DraftComment' un='ACT=comment" + act + "' type='Comment' name='拟稿意见'>"
				+ "<Comment columnUN='CC=draft" + act + "' commentAgent='Y'/></Act>"
				+ "</ActArray></Step>"
				+ "<Step code='Approve' name='审核' sn='2'><ActArray>"
				+ "<Act id='ApproveComment' un='ACT=comment" + act + "' type='Comment' name='审核意见'>"
				+ "<Comment columnUN='CC=approve" + act + "'/></Act>"
				+ "<Act id='Takeback' un='ACT=takeback" + act + "' type='Takeback' name='收回' goalStep='Draft'>"
				+ "<Takeback " + pre + " mode='All'/></Act>"
				+ "<Act id='SelTakeback' un='ACT=takeback" + act + "' type='Takeback' name='选人收回' goalStep='Draft'>"
				+ "<Takeback " + pre + " mode='Select'><SelectUser selectStyle='Multi' objectType='User'/></Takeback></Act>"
				+ "<Act id='StepTakeback' un='ACT=takeback" + act + "' type='Takeback' name='限环节收回' goalStep='Draft'>"
				+ "<Takeback " + pre + " mode='Select'><TakebackFrom step='Approve;Sub'/>"
				+ "<SelectUser selectStyle='Multi' objectType='User'/></Takeback></Act>"
				+ "<Act id='GoBack' un='ACT=takeback" + act + "' type='Takeback' name='回退'>"
				+ "<Takeback " + pre + " mode='None'/></Act>"
				+ "<Act id='Resend' un='ACT=resend" + act + "' type='Resend' name='再次发送'>"
				+ "<Resend " + pre + " theSendActId='SelToApprove'/></Act>"
				+ "<Act id='Finish' un='ACT=finish" + act + "' name='办结' goalStep='End' removeFromTransactor='Y'><CommonAct followingActType='Close'/></Act>"
				+ "</ActArray></Step>"
				+ "<Step code='Sub' name='子流程' type='Subflow' sn='3'><Subflow un='" + flow + "'/></Step>"
				+ "<Step code='End' name='结束' type='End' sn='99'/></StepArray></Flow>";
	}

	public static synchronized void start() throws Exception {
		TestPlatform.start();
		if (!servlets) {
			TestHttp.init(adm);
			TestHttp.init(cli);
			servlets = true;
		}
	}

	/** Posts an admin command and asserts success. */
	public static String adm(String command, String... params) throws Exception {
		return ok(TestHttp.post(adm, with(command, params)));
	}

	/** Posts a client command and returns the answer as it is. */
	public static String cli(String command, String... params) throws Exception {
		return TestHttp.post(cli, with(command, params));
	}

	/** A new session of the user in this fixture's system. */
	public String session(String userUN) throws Exception {
		return tag(ok(cli("GetSysCtrlInfo", "userUN", "S." + userUN, "sysUN", "S." + sys)), "ESessionId");
	}

	/** Launches and loads a process of this fixture's flow in the session; answers {processId, taskId}. */
	public String[] open(String esId, String appData) throws Exception {
		String id = tag(ok(cli("LaunchFlowProcess", "esId", "S." + esId, "flowUN", "S." + flow)), "id");
		String r = ok(cli("LoadProcess", "esId", "S." + esId, "fpId", "S." + id, "appData", "S." + appData));
		return new String[] { id, tag(r.substring(r.indexOf("<Task>")), "id") };
	}

	public static String ok(String r) {
		assertTrue(r, r.startsWith("<Return><Success>Y</Success>"));
		return r;
	}

	/** The text of the first element name in xml, or null. */
	public static String tag(String xml, String name) {
		int i = xml.indexOf("<" + name + ">"), j = xml.indexOf("</" + name + ">", i);
		return i < 0 || j < 0 ? null : xml.substring(i + name.length() + 2, j);
	}

	private static String[] with(String command, String[] params) {
		String[] p = new String[params.length + 2];
		p[0] = "command";
		p[1] = command;
		System.arraycopy(params, 0, p, 2, params.length);
		return p;
	}
}
