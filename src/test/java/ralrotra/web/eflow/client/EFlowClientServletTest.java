/*
 * Drives the workflow client servlet end to end: one shared fixture builds an org, system, three
 * users and a published Draft → Approve → End flow, then each test posts client commands and
 * checks the XML answers. Commands go through post, which types untyped values as strings, and
 * then through ok or err, which check the Return/Success envelope; tag, item, thread and editors
 * pull single values out of answers by plain string search. Sessions for users a, b and c are
 * opened once in setUp and shared, while most tests launch fresh processes with f.open so their
 * to-do and editor checks see only their own work. Where no servlet command exists, the local Java
 * client from EFlowClientFactory is called directly on the same sessions and processes.
 */
package ralrotra.web.eflow.client;

import static org.junit.Assert.*;
import static ralrotra.web.eflow.client.FlowFixture.*;

import java.util.Date;

import javax.servlet.http.Cookie;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.result.SGResult;
import ralrotra.eflow.client.EFlowClientFactory;
import ralrotra.eflow.client.IEFlowClient;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.orm.HP_Done;
import ralrotra.eflow.server.impl.hb.orm.HP_Todo;
import ralrotra.eflow.session.ESession;
import ralrotra.web.TestHttp;

/** The client workflow jobs through EFlowClientServlet (and the local Java client where no command reaches). */
public class EFlowClientServletTest {
	/**
	 * Built once with code "cli", so every name it creates carries that prefix: user b is
	 * "U=clib/O=cli" and its display name is "cli用户b", which is the text the assertions look for.
	 */
	static FlowFixture f;
	/**
	 * Session ids of users a, b and c, reused by every test; a drafts, while b and c receive the
	 * sends as members of the fixture's group.
	 */
	static String esA, esB, esC;

	@BeforeClass
	public static void setUp() throws Exception {
		f = new FlowFixture("cli");
		esA = f.session(f.a);
		esB = f.session(f.b);
		esC = f.session(f.c);
	}

	/** Posts a client command; values are sent as S. unless they carry a type (I. or B.). */
	static String post(String command, String... kv) throws Exception {
		// Only odd indexes are values, because kv alternates name and value; ("esId", esA,
		// "urgent", "I.1") sends "S."+esA and leaves "I.1" as an integer. The rewrite happens in
		// the passed array itself, and a value whose text happens to start with I. or B. is sent
		// with that type.
		for (int i = 1; i < kv.length; i += 2) {
			if (!kv[i].startsWith("I.") && !kv[i].startsWith("B.")) kv[i] = "S." + kv[i];
		}
		// cli prepends the command pair and returns the raw answer, so failures reach err without
		// tripping an assertion.
		return cli(command, kv);
	}

	/**
	 * Asserts the success envelope and hands the answer on, so callers can chain tag on it.
	 */
	static String ok(String command, String... kv) throws Exception {
		return FlowFixture.ok(post(command, kv));
	}

	static void err(String msg, String command, String... kv) throws Exception {
		String r = post(command, kv);
		// msg need only be a substring of the answer, so a message can be matched by its
		// beginning, as with the date error later.
		assertTrue(r, r.startsWith("<Return><Success>N</Success>") && r.contains(msg));
	}

	/** The current editors part of GetProcessSimpleInfo, as seen by user a. */
	static String editors(String pid) throws Exception {
		// Read through a's session; callers test whether display names such as "cli用户c" appear in
		// this element.
		return tag(ok("GetProcessSimpleInfo", "esId", esA, "fpId", pid), "Editors");
	}

	/** The thread id that a non-editor's LoadProcess appends to takeback and resend acts. */
	static String thread(String es, String pid) throws Exception {
		// Used after the caller has sent, so the caller is no longer an editor and the answer
		// holds takeback acts; it must hold one, or the cut below starts at the wrong place.
		String r = ok("LoadProcess", "esId", es, "fpId", pid);
		// 16 is the length of "<id>ta_Takeback_", so the cut starts at the thread id, which ends
		// at the next '<'; callers build ta_Resend_, ta_SelTakeback_, ta_StepTakeback_ and
		// ta_GoBack_ ids from it.
		r = r.substring(r.indexOf("<id>ta_Takeback_") + 16);
		return r.substring(0, r.indexOf('<'));
	}

	/** The id of the first list item (to-do or done) whose text holds s, or null. */
	static String item(String list, String s) {
		// Splitting on "<Task>" gives one chunk per list item after the leading envelope chunk;
		// the first chunk holding s yields its own id element.
		for (String t : list.split("<Task>")) {
			if (t.contains(s)) return tag(t, "id");
		}
		// Null when nothing matches, which the tests assert to show that an item has left a list.
		return null;
	}

	static String sel(String actId, String users) {
		// For ("SelToApprove", "U=clib/O=cli") this gives
		// "<SendResult>SelToApprove</SendResult><SelToApprove><U>U=clib/O=cli</U></SelToApprove>",
		// naming the chosen send and its receivers.
		return "<SendResult>" + actId + "</SendResult><" + actId + "><U>" + users + "</U></" + actId + ">";
	}

	@Test
	public void sessionsAreHandedOutByUserAndSystemAndFoundAgainById() throws Exception {
		// Logging in by user and system creates a session, and the servlet also sets it as a
		// cookie.
		String r = ok("GetSysCtrlInfo", "userUN", f.a, "sysUN", f.sys);
		String es = tag(r, "ESessionId");
		// The newest cookie is the one the last request set, so it must carry the new session id.
		Cookie c = TestHttp.cookies.get(TestHttp.cookies.size() - 1);
		assertEquals("ESessionId=" + es, c.getName() + "=" + c.getValue());
		// The id alone finds the session again, still belonging to user a.
		r = ok("GetSysCtrlInfo", "esId", es);
		assertTrue(r, r.contains("<ESessionId>" + es + "<") && r.contains("un='" + f.a + "'"));
		// An unknown id together with user and system falls back to a new session, here for b.
		r = ok("GetSysCtrlInfo", "esId", "nosuch", "userUN", f.b, "sysUN", f.sys);
		assertTrue(r, r.contains("un='" + f.b + "'"));
		ok("ClearSessionId");
		c = TestHttp.cookies.get(TestHttp.cookies.size() - 1);
		// Clearing expires the cookie by setting its max age to zero.
		assertEquals(0, c.getMaxAge());
		err("从数据库查找缓存失败", "GetSysCtrlInfo", "esId", "nosuch");
		err("没有指定用户或会话ID", "GetSysCtrlInfo");
		err("没有指定系统", "GetSysCtrlInfo", "userUN", f.a);
		err("用户不存在", "GetSysCtrlInfo", "userUN", "U=nobody/" + f.org, "sysUN", f.sys);
		err("用户不属于该系统", "GetSysCtrlInfo", "userUN", f.a, "sysUN", "SYS=esa");
	}

	@Test
	public void processesStartAtTheFirstOrAGivenStepAndLoadWithTheActsTheFormulasAllow() throws Exception {
		// A plain launch starts at the flow's startUpStep, Draft.
		String r = ok("LaunchFlowProcess", "esId", esA, "flowUN", f.flow);
		String pid = tag(r, "id");
		assertEquals("Draft", tag(r, "code"));
		r = ok("LaunchFlowProcessToStep", "esId", esA, "flowUN", f.flow, "stepCode", "Approve", "title", "直送");
		assertEquals("Approve", tag(r, "code"));
		// The business app holds a formula true when each of its lines is one of the ';' items of
		// appData, so "canSave;x" shows Save; the two sends come back merged into one act id.
		r = ok("LoadProcess", "esId", esA, "fpId", pid, "appData", "canSave;x");
		assertTrue(r, r.contains("<id>Save</id>") && r.contains("<id>ToApprove;SelToApprove</id>"));
		r = ok("LoadProcess", "esId", esA, "fpId", pid, "appData", "x");
		assertFalse(r, r.contains("<id>Save</id>"));
		err("没有指定流程组合代码", "LaunchFlowProcess", "esId", esA);
		err("没有找到流程", "LaunchFlowProcess", "esId", esA, "flowUN", "F=none/" + f.app);
		err("没有找到对应流程过程", "LoadProcess", "esId", esA, "fpId", "nosuch");
		// Loading as another user is only allowed when that user is one the session's user stands
		// in for, which b is not for a.
		err("指定的用户不在兼职、委托人之列", "LoadProcess", "esId", esA, "fpId", pid, "userUN", f.b);
	}

	@Test
	public void processStateIsReadAndTheTitleSet() throws Exception {
		// appData "x" leaves Save hidden; f.open answers {processId, taskId}.
		String pid = f.open(esA, "x")[0];
		String r = ok("GetProcessSimpleInfo", "esId", esA, "fpId", pid);
		assertTrue(r, r.contains("<code>Draft</code>") && r.contains("<n>cli用户a</n>"));
		// This command needs no session id.
		r = ok("GetProcessRecordInfo", "fpId", pid);
		assertTrue(r, r.contains("creator='cli用户a'") && r.contains("stepCode='Draft'"));
		ok("SetProcessTitle", "esId", esA, "fpId", pid, "title", "新标题");
		// The new title is checked through the admin servlet, which needs the typed "S." form
		// itself.
		r = adm("GetProcessInfo", "fpId", "S." + pid);
		assertTrue(r, r.contains("新标题"));
		err("设置流程过程标题失败", "SetProcessTitle", "esId", esA, "fpId", "nosuch", "title", "t");
		err("找不到对应的流程过程", "GetProcessRecordInfo", "fpId", "nosuch");
		err("没有指定流程过程ID", "GetProcessSimpleInfo", "esId", esA);
	}

	@Test
	public void ordinaryActsRunAndTheLastOneEndsTheProcess() throws Exception {
		// "canSave" makes Save available on the draft's task.
		String[] p = f.open(esA, "canSave");
		ok("VisitEFlowPreAct", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "Save");
		String r = ok("VisitEFlowPostAct", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "Save");
		// Save's CommonAct declares followingActType Reload, and the post act reports it.
		assertTrue(r, r.contains("<type>Reload</type>"));
		err("的定义中找到操作：Nope", "VisitEFlowPostAct", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "Nope");
		// Sending to b alone moves the process to Approve, so b can finish it.
		ok("SelSend", "esId", esA, "fpId", p[0], "taskId", p[1], "sendSelResult", sel("SelToApprove", f.b));
		r = ok("LoadProcess", "esId", esB, "fpId", p[0]);
		// b's task id is the first id after the first Task element of b's loaded process.
		ok("VisitEFlowPostAct", "esId", esB, "fpId", p[0], "taskId", tag(r.substring(r.indexOf("<Task>")), "id"),
				"actId", "Finish");
		r = ok("GetProcessRecordInfo", "fpId", p[0]);
		// Finish's goal step is End, and once there no undone tasks are reported.
		assertTrue(r, r.contains("stepCode='End'") && !r.contains("UndoneTaskArray"));
		err("没有指定操作ID", "VisitEFlowPreAct", "esId", esA, "fpId", p[0]);
	}

	@Test
	public void sendingAutomaticallyToSelectedUsersAndInBatches() throws Exception {
		String[] p = f.open(esA, "x");
		ok("GetAutoSendConfirm", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "ToApprove");
		// ToApprove needs no selection and sends to the whole group, so both b and c become
		// editors; the post message is the flow's fixed text.
		String r = ok("AutoSend", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "ToApprove");
		assertEquals("已送审核", tag(r, "postMsg"));
		assertTrue(editors(p[0]).contains("cli用户b") && editors(p[0]).contains("cli用户c"));
		// The draft task was used up by the first send, so sending from it again fails.
		err("被收回或已被他人完成", "AutoSend", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "ToApprove");

		p = f.open(esA, "x");
		r = ok("GetSelSendCtrl", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "SelToApprove");
		assertTrue(r, r.contains("<Server>127.0.0.1</Server>") && r.contains("<Send id='SelToApprove'"));
		err("在流程定义中没有找到操作『Nope』", "SelSend", "esId", esA, "fpId", p[0], "taskId", p[1],
				"sendSelResult", sel("Nope", f.b));
		// Selecting only b leaves c out of the editors.
		ok("SelSend", "esId", esA, "fpId", p[0], "taskId", p[1], "sendSelResult", sel("SelToApprove", f.b));
		assertFalse(editors(p[0]).contains("cli用户c"));
		assertTrue(editors(p[0]).contains("cli用户b"));

		// Two new processes joined by ';' form the batch; both are at Draft, matching stepCode.
		String ids = f.open(esA, "x")[0] + ";" + f.open(esA, "x")[0];
		r = ok("GetBatchSendCtrl", "esId", esA, "fpId", ids, "actName", "选人送审核", "stepCode", "Draft");
		assertTrue(r, r.contains("<Send id='SelToApprove'"));
		ok("BatchSend", "esId", esA, "fpId", ids, "actName", "选人送审核", "stepCode", "Draft",
				"sendSelResult", sel("SelToApprove", f.c));
		for (String id : ids.split(";")) assertTrue(editors(id).contains("cli用户c"));
		// Once both processes have moved on, the same batch no longer passes the consistency
		// check.
		err("没有通过一致性检查", "BatchSend", "esId", esA, "fpId", ids, "actName", "选人送审核", "stepCode", "Draft",
				"sendSelResult", sel("SelToApprove", f.c));
		err("没有找到操作『无此操作』", "GetBatchSendCtrl", "esId", esA, "fpId", f.open(esA, "x")[0], "actName", "无此操作",
				"stepCode", "Draft");
	}

	@Test
	public void aFlowsDepartmentLevelIsAnsweredAtLaunchAndItsSendMessageNamesEachUnitOnce() throws Exception {
		String flow = "F=lvl/" + f.app;
		// deptLevel 2 on the flow is reported as departmentLevel by both launch commands.
		adm("CreateFlow", "parentUN", "S." + f.app, "code", "S.lvl", "name", "S.分级", "deptLevel", "I.2");
		String v = tag(adm("CreateFlowVersion", "un", "S." + flow), "version");
		// The one send goes to the group with PostMsg "已送{O}"; b and c share the org named
		// "cli单位", so the message below names it once, as "已送cli单位".
		adm("SetFlowXML", "un", "S." + flow, "version", "I." + v, "xml", "S.<Flow startUpStep='Draft'><StepArray>"
				+ "<Step code='Draft' name='拟稿' sn='1'><ActArray>"
				+ "<Act id='ToApprove' un='ACT=send/" + f.app + "' type='Send' name='送审核' goalStep='Approve'>"
				+ "<Send needSelect='N'><ReceiverScope><UserScope>[R]AND[/R][GR]OR[/GR][Group]" + f.group
				+ "[/Group]</UserScope></ReceiverScope><PostMsg>已送{O}</PostMsg></Send></Act></ActArray></Step>"
				+ "<Step code='Approve' name='审核' sn='2'/><Step code='End' name='结束' type='End' sn='99'/></StepArray></Flow>");
		adm("SetFlowVersion", "un", "S." + flow, "version", "I." + v, "published", "B.Y");
		assertEquals("2", tag(ok("LaunchFlowProcessToStep", "esId", esA, "flowUN", flow, "stepCode", "Approve"),
				"departmentLevel"));
		String r = ok("LaunchFlowProcess", "esId", esA, "flowUN", flow);
		assertEquals("2", tag(r, "departmentLevel"));
		String pid = tag(r, "id");
		r = ok("LoadProcess", "esId", esA, "fpId", pid);
		r = ok("AutoSend", "esId", esA, "fpId", pid, "taskId", tag(r.substring(r.indexOf("<Task>")), "id"), "actId",
				"ToApprove");
		assertEquals("已送cli单位", tag(r, "postMsg"));
	}

	@Test
	public void sendListsHoldingAnAutomaticSendAreAnswered() throws Exception {
		String[] p = f.open(esA, "x");
		// Asking for the automatic and the selecting send together answers a Send element for
		// each.
		String r = ok("GetSelSendCtrl", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "ToApprove;SelToApprove");
		assertTrue(r, r.contains("<Send id='ToApprove' name='送审核' topLayer=") && r.contains("<Send id='SelToApprove'"));
		r = ok("GetBatchSendCtrl", "esId", esA, "fpId", p[0], "actName", "送审核", "stepCode", "Draft");
		assertTrue(r, r.contains("<Send id='ToApprove'"));
	}

	@Test
	public void theSenderResendsToFurtherUsers() throws Exception {
		String[] p = f.open(esA, "x");
		// a sends to b only, so b is the editor and a may resend.
		ok("SelSend", "esId", esA, "fpId", p[0], "taskId", p[1], "sendSelResult", sel("SelToApprove", f.b));
		String act = "ta_Resend_" + thread(esA, p[0]);
		String r = ok("GetResendListCtrl", "esId", esA, "fpId", p[0], "actId", act);
		assertTrue(r, r.contains("<Send id='" + act + "'"));
		// Resending to c adds c while b stays an editor.
		ok("Resend", "esId", esA, "fpId", p[0], "sendSelResult", sel(act, f.c));
		assertTrue(editors(p[0]).contains("cli用户b") && editors(p[0]).contains("cli用户c"));
		// b is a current editor, and editors may not resend.
		err("您是当前编辑者，不能执行该操作", "GetResendListCtrl", "esId", esB, "fpId", p[0], "actId", act);
	}

	@Test
	public void theSenderTakesBackSelectedUsersAllOfThemOrGoesBack() throws Exception {
		String[] p = f.open(esA, "x");
		// The automatic send makes both b and c editors, so every takeback variant has both to
		// offer.
		ok("AutoSend", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "ToApprove");
		String t = thread(esA, p[0]);
		String r = ok("GetTakebackSelCtrl", "esId", esA, "fpId", p[0], "actId", "ta_SelTakeback_" + t);
		assertTrue(r, r.contains("<U un='" + f.b + "'") && r.contains("<U un='" + f.c + "'"));
		// StepTakeback is limited to steps Approve and Sub; both users are at Approve, so both are
		// listed.
		r = ok("GetTakebackSelCtrl", "esId", esA, "fpId", p[0], "actId", "ta_StepTakeback_" + t);
		assertTrue(r, r.contains("<U un='" + f.b + "'") && r.contains("<U un='" + f.c + "'"));
		ok("SelTakeback", "esId", esA, "fpId", p[0], "actId", "ta_SelTakeback_" + t, "userList", f.c);
		assertFalse(editors(p[0]).contains("cli用户c"));
		// Taking back all remaining receivers returns the process to Draft and drops b's to-do.
		ok("AutoTakeback", "esId", esA, "fpId", p[0], "actId", "ta_Takeback_" + t);
		r = ok("GetProcessSimpleInfo", "esId", esA, "fpId", p[0]);
		assertTrue(r, r.contains("<code>Draft</code>") && !r.contains("cli用户b</n>"));
		assertNull(item(ok("GetTodoList", "esId", esB), p[0]));

		p = f.open(esA, "x");
		ok("AutoSend", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "ToApprove");
		t = thread(esA, p[0]);
		// Act ids must follow the ta_<act>_<thread> form; "ta_x" does not.
		err("错误操作ID形式", "AutoTakeback", "esId", esA, "fpId", p[0], "actId", "ta_x");
		r = ok("GetGobackAutoConfirm", "esId", esA, "fpId", p[0], "actId", "ta_GoBack_" + t);
		assertEquals("是否回退？", tag(r, "Confirm"));
		// GoBack has mode None, so it returns to Draft without choosing users.
		ok("GoBack", "esId", esA, "fpId", p[0], "actId", "ta_GoBack_" + t);
		assertTrue(ok("GetProcessSimpleInfo", "esId", esA, "fpId", p[0]).contains("<code>Draft</code>"));
		// After going back a is the editor again, and editors may not take back.
		err("您是当前编辑者，不能执行该操作", "AutoTakeback", "esId", esA, "fpId", p[0], "actId", "ta_Takeback_" + t);
		err("没有指定人员", "SelTakeback", "esId", esA, "fpId", p[0], "actId", "ta_SelTakeback_" + t);
	}

	@Test
	public void commentsArePutAlsoForAnotherUser() throws Exception {
		String[] p = f.open(esA, "x");
		String r = ok("GetPutCommentCtrl", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "DraftComment");
		// DraftComment has commentAgent='Y', so its control offers filling in for others.
		assertTrue(r, r.contains("<AgentComment isAgent='Y'>"));
		ok("PutComment", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "DraftComment", "comment", "同意");
		// actUser stores this comment as b's, not a's.
		ok("PutComment", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "DraftComment", "comment", "代填同意",
				"actUser", f.b);
		// Without actUser only a's own comment comes back, so the agent text must be absent.
		r = ok("GetCurComment", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "DraftComment");
		assertTrue(r, r.contains("同意") && !r.contains("代填"));
		r = ok("GetCurComment", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "DraftComment", "actUser", f.b);
		assertTrue(r, r.contains("代填同意"));
		r = adm("GetCommentArray", "fpId", "S." + p[0]);
		// The admin view names b as author with a recorded as the one who filled it in.
		assertTrue(r, r.contains("cli用户b（cli用户a 代填）"));
		err("没有找到被代填意见的用户", "PutComment", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "DraftComment",
				"comment", "x", "actUser", "U=nobody/" + f.org);
		// commentDate must parse as a date; the error quotes the bad value.
		err("日期“昨天", "PutComment", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "DraftComment",
				"comment", "x", "commentDate", "昨天");
	}

	@Test
	public void usualCommentsAreAddedAndReset() throws Exception {
		// User c is the only user whose usual comments this class changes, so no other test adds
		// to this list.
		String[] p = f.open(esC, "x");
		ok("AddUserUsualComment", "esId", esC, "sysUN", f.sys, "comment", "常用一");
		String r = ok("GetPutCommentCtrl", "esId", esC, "fpId", p[0], "taskId", p[1], "actId", "DraftComment");
		assertTrue(r, r.contains("<Comment>常用一</Comment>"));
		// Reset replaces the whole list, so the earlier entry disappears.
		ok("ResetUserUsualComment", "esId", esC, "sysUN", f.sys, "comment", "<Comment>甲</Comment><Comment>乙</Comment>");
		r = ok("GetPutCommentCtrl", "esId", esC, "fpId", p[0], "taskId", p[1], "actId", "DraftComment");
		assertTrue(r, r.contains("<Comment>甲</Comment><Comment>乙</Comment>") && !r.contains("常用一"));
		err("要添加的常用意见为空", "AddUserUsualComment", "esId", esC, "sysUN", f.sys);
		err("没有指定系统的组合代码", "AddUserUsualComment", "esId", esC, "comment", "x");
	}

	@Test
	public void toDoItemsComeFromSendsAndTurnDoneWhenWorked() throws Exception {
		String[] p = f.open(esA, "x");
		ok("AutoSend", "esId", esA, "fpId", p[0], "taskId", p[1], "actId", "ToApprove", "appData", "请假单十");
		String r = ok("GetTodoList", "esId", esB, "label", "待审核");
		assertTrue(r, r.contains("<title>请假单十</title><link>/bizapp/doc?processId=" + p[0] + "</link>"));
		assertTrue(ok("GetTodoLabelList", "esId", esB).contains("<title>待审核</title>"));
		r = ok("LoadProcess", "esId", esB, "fpId", p[0]);
		ok("VisitEFlowPostAct", "esId", esB, "fpId", p[0], "taskId", tag(r.substring(r.indexOf("<Task>")), "id"),
				"actId", "Finish");
		// Finishing moves b's to-do to the done lists.
		assertNull(item(ok("GetTodoList", "esId", esB), p[0]));
		// The empty suffix is the plain command; the others are its time-window variants, each of
		// which must list the just-finished item.
		for (String when : new String[] { "", "_Today", "_Week", "_Month" }) {
			assertNotNull(when, item(ok("GetDoneList" + when, "esId", esB), p[0]));
			assertTrue(when, ok("GetDoneLabelList" + when, "esId", esB).contains("<title>待审核</title>"));
		}
		IEFlowClient cl = EFlowClientFactory.createLocalClient();
		// The local client's date-range done list, with both bounds at now and zero paging values,
		// must still contain the process.
		SGResult d = cl.getDoneList(esB, null, null, new Date(), new Date(), 0, 0);
		assertTrue(d.getErrMsg(), ((AbsToXmlString) d.getResultObject()).toXMLLikeString().contains(p[0]));
		d = cl.getDoneLabelList(esB, null, new Date(), new Date());
		assertTrue(d.getErrMsg(), ((AbsToXmlString) d.getResultObject()).toXMLLikeString().contains("<title>待审核</title>"));

		// userCode "clic" is user c's code ("cli" + "c"); the answer echoes it back.
		r = ok("AddTodo", "esId", esA, "fpId", p[0], "userCode", "clic", "userName", "cli用户c", "title", "请阅十",
				"label", "阅知", "urgent", "I.1");
		assertEquals("clic", tag(r, "UserCode"));
		String id = item(ok("GetTodoList", "esId", esC, "label", "阅知"), "请阅十");
		ok("DelTodo", "esId", esC, "taskId", id);
		assertNull(item(ok("GetTodoList", "esId", esC), "请阅十"));
		ok("AddTodo", "esId", esA, "fpId", p[0], "userCode", "clic", "title", "请阅十一", "urgent", "I.0");
		// Marking a to-do done moves it from the to-do list to the done list.
		ok("SetTaskDone", "esId", esC, "taskId", item(ok("GetTodoList", "esId", esC), "请阅十一"));
		id = item(ok("GetDoneList", "esId", esC), "请阅十一");
		assertNull(item(ok("GetTodoList", "esId", esC), "请阅十一"));
		ok("DelDone", "esId", esC, "taskId", id);
		assertNull(item(ok("GetDoneList", "esId", esC), "请阅十一"));
		err("没有指定任务ID", "DelTodo", "esId", esC);
		err("没有找到流程过程", "AddTodo", "esId", esA, "fpId", "nosuch", "urgent", "I.0");
	}

	@Test
	public void anAgentSeesAndWorksTheToDoItemsOfTheUserHeActsFor() throws Exception {
		// b hands work to c over a date range wide enough to cover the test run.
		String r = ok("NewAgent", "esId", esB, "sysUN", f.sys, "agentUserUN", f.c, "beginDate", "2000-01-01",
				"endDate", "2999-12-31", "desc", "出差");
		String agent = tag(r, "id");
		r = ok("GetUserAgentInfo", "esId", esB);
		assertTrue(r, r.contains("<agentUserUN>" + f.c + "</agentUserUN>"));
		String[] p = f.open(esA, "x");
		ok("SelSend", "esId", esA, "fpId", p[0], "taskId", p[1], "sendSelResult", sel("SelToApprove", f.b),
				"appData", "代办件");
		String es = f.session(f.c);
		// c's own to-do list shows the item sent to b.
		assertNotNull(item(ok("GetTodoList", "esId", es), "代办件"));
		r = ok("LoadProcess", "esId", es, "fpId", p[0], "userUN", f.b);
		// Loading on b's behalf answers a process id of the form userUN@processId, which later
		// commands must use.
		assertEquals(f.b + "@" + p[0], tag(r, "id"));
		ok("VisitEFlowPostAct", "esId", es, "fpId", f.b + "@" + p[0], "taskId",
				tag(r.substring(r.indexOf("<Task>")), "id"), "actId", "Finish");
		assertTrue(ok("GetProcessRecordInfo", "fpId", p[0]).contains("stepCode='End'"));
		r = ok("SetAgent", "esId", esB, "agentId", agent, "sysUN", f.sys, "agentUserUN", f.c, "beginDate", "2000-01-01",
				"endDate", "2999-12-31", "desc", "休假");
		assertEquals("休假", tag(r, "desc"));
		// Only the user who set up an agent may change it.
		err("不能修改他人的委托设置", "SetAgent", "esId", esC, "agentId", agent, "agentUserUN", f.a);
		err("不能委托给自己", "NewAgent", "esId", esB, "sysUN", f.sys, "agentUserUN", f.b);
		err("日期范围错误", "NewAgent", "esId", esB, "sysUN", f.sys, "agentUserUN", f.a, "beginDate", "2020-01-02",
				"endDate", "2020-01-01");
		// Deleting the agent here ends b's hand-over before other tests run.
		ok("DelAgent", "esId", esB, "agentId", agent);
		assertFalse(ok("GetUserAgentInfo", "esId", esB).contains(agent));
		err("没有指定委托ID", "DelAgent", "esId", esB);
	}

	@Test
	public void anAgentActingForAUserIsRecordedAsTheAgent() throws Exception {
		String agent = tag(ok("NewAgent", "esId", esA, "sysUN", f.sys, "agentUserUN", f.c, "beginDate", "2000-01-01",
				"endDate", "2999-12-31"), "id");
		String[] p = f.open(esA, "x");
		// Adds a to-do for user a (code "clia") on the process.
		ok("AddTodo", "esId", esA, "fpId", p[0], "userCode", "clia", "title", "代办送审", "urgent", "I.0");
		String es = f.session(f.c), r = ok("LoadProcess", "esId", es, "fpId", p[0], "userUN", f.a);
		// c sends as a, using the userUN@processId form that LoadProcess answered.
		ok("AutoSend", "esId", es, "fpId", f.a + "@" + p[0], "taskId", tag(r.substring(r.indexOf("<Task>")), "id"),
				"actId", "ToApprove");
		ok("DelAgent", "esId", esA, "agentId", agent);
		// Reads the stored rows directly through Hibernate to see which agent fields the server
		// wrote.
		Session s = (Session) EFlowHBUtil.openHBSession().getResultObject();
		try {
			// Both to-do rows of the process carry clic as agent sender, and the single done row
			// carries clic as agent.
			assertEquals("[clic, clic]", s.createQuery("select t.agentSenderCode from " + HP_Todo.class.getName()
					+ " t where t.processId=:p").setString("p", p[0]).list().toString());
			assertEquals("[clic]", s.createQuery("select d.agentCode from " + HP_Done.class.getName()
					+ " d where d.processId=:p").setString("p", p[0]).list().toString());
		} finally {
			// Closed in finally so a failed assertion does not leave the session open.
			s.close();
		}
	}

	@Test
	public void theLocalJavaClientReachesWhatNoCommandDoes() throws Exception {
		IEFlowClient cl = EFlowClientFactory.createLocalClient();
		// The fixture gives each user password "pw" plus its letter, so a's is "pwa".
		SGResult r = cl.loginAndGetSysCtrlInfo(f.a, f.sys, "pwa");
		assertTrue(r.getErrMsg(), r.isSuccess());
		String es = ((ESession) r.getResultObject()).getSessionId();
		assertTrue(cl.loginAndGetSysCtrlInfo(f.a, f.sys, "wrong").getErrMsg().contains("错误的口令"));
		// A session from the local login works for servlet commands as well.
		String[] p = f.open(es, "x");
		assertTrue(cl.setProcessAppData(es, p[0], "新数据").isSuccess());
		ok("BatchSend", "esId", es, "fpId", p[0], "actName", "选人送审核", "stepCode", "Draft",
				"sendSelResult", sel("SelToApprove", f.b));
		// The business app keeps the last non-empty appData per process and uses it as the to-do
		// title.
		assertTrue(ok("GetTodoList", "esId", esB).contains("<title>新数据</title>"));
		assertTrue(cl.resetTodoInfo(es, p[0], "改后标题", "/doc/2", "附注").isSuccess());
		assertTrue(ok("GetTodoList", "esId", esB).contains("<title>改后标题</title><link>/doc/2</link>"));
		assertTrue(cl.addUserUsualWord(es, f.a, f.sys, "词一").isSuccess());
		String[] q = f.open(es, "x");
		String ctrl = ok("GetPutCommentCtrl", "esId", es, "fpId", q[0], "taskId", q[1], "actId", "DraftComment");
		// Usual words appear in the comment control as Word elements.
		assertTrue(ctrl, ctrl.contains("<Word>词一</Word>"));
		assertTrue(cl.resetUserUsualWord(es, f.a, f.sys, "<Word>词二</Word>").isSuccess());
		ctrl = ok("GetPutCommentCtrl", "esId", es, "fpId", q[0], "taskId", q[1], "actId", "DraftComment");
		assertTrue(ctrl, ctrl.contains("<Word>词二</Word>") && !ctrl.contains("词一"));
		assertTrue(cl.isProcessedErasable(es, p[0]).isSuccess());
		// An empty process id is refused before anything else is looked up.
		assertTrue(cl.resetTodoInfo(es, "", "t", null, null).getErrMsg().contains("没有指定流程过程ID"));
	}
}
