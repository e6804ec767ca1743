/*
 * Runs one published flow through the local flow client, then checks the admin commands that read
 * and repair its processes, threads, tasks, comments and to-dos. Setup creates org a2p, a system
 * with a local API and both users linked to it, and an application with a comment action, a finish
 * action and a comment column. It also creates flow fp, whose version 1 (steps Draft, Check and
 * End) is published. start() launches and loads a process as U1 and leaves one comment, returning
 * ids the tests inspect over the servlet. db() reads the database directly for values the replies
 * do not show. The import tests build processes from editor and comment XML without the client.
 */
package ralrotra.web.eflow.adm;

import static org.junit.Assert.*;
import static ralrotra.web.eflow.adm.AdmCalls.*;
import static ralrotra.web.eflow.client.FlowFixture.tag;

import java.util.List;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.result.SGResult;
import ralrotra.eflow.admclient.EFlowAdmClientFactory;
import ralrotra.eflow.admclient.IEFlowAdmClient;
import ralrotra.eflow.client.EFlowClientFactory;
import ralrotra.eflow.client.IEFlowClient;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.orm.HP_Process;
import ralrotra.eflow.server.impl.hb.orm.HP_Task;
import ralrotra.eflow.server.impl.hb.orm.HP_Todo;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowElementType;

/** Process monitoring and repair over the admin servlet, on a process the client started. */
public class AdmProcessTest {
	/**
	 * Created once in setup and shared by every test that calls start().
	 */
	static IEFlowClient client;
	static final String ORG = "O=a2p", SYS = "SYS=a2p", APP = "APP=a2p/O=a2p", FLOW = "F=fp/APP=a2p/O=a2p",
			U1 = "U=p1/O=a2p", U2 = "U=p2/O=a2p";

	/**
	 * Fails the test with the result's error message unless it succeeded, then turns the result
	 * object into text, using toXMLLikeString when it supports it and String.valueOf otherwise.
	 */
	static String okResult(SGResult r) {
		assertTrue(r.getErrMsg(), r.isSuccess());
		Object o = r.getSerializableResultObject();
		return o instanceof AbsToXmlString ? ((AbsToXmlString) o).toXMLLikeString() : String.valueOf(o);
	}

	/**
	 * Takes the value of the first name='...' attribute: for "<Comment id='c9' x='1'>" and
	 * "Comment id", i lands just after the opening quote and the result is c9.
	 */
	static String attr(String xml, String name) {
		int i = xml.indexOf(name + "='") + name.length() + 2;
		return xml.substring(i, xml.indexOf('\'', i));
	}

	@BeforeClass
	public static void platform() throws Exception {
		AdmCalls.start();
		client = EFlowClientFactory.createLocalClient();
		ok("CreateOrg", "code", "S.a2p", "name", "S.a2p org");
		ok("CreateSys", "code", "S.a2p", "name", "S.a2p sys", "apiType", "S.Local", "apiClass", "S.bizapp.BusinessApp4EFlow");
		ok("CreateUser", "parentUN", "S." + ORG, "code", "S.p1", "name", "S.user p1");
		ok("CreateUser", "parentUN", "S." + ORG, "code", "S.p2", "name", "S.user p2");
		// Both users are linked in one call with a semicolon-separated list.
		ok("SetSysUser", "un", "S." + SYS, "setMode", "I.0", "list2Set", "S." + U1 + ";" + U2);
		ok("CreateApp", "parentUN", "S." + ORG, "sysUN", "S." + SYS);
		ok("CreateAct", "parentUN", "S." + APP, "code", "S.comment", "name", "S.comment");
		ok("CreateAct", "parentUN", "S." + APP, "code", "S.finish", "name", "S.finish");
		ok("CreateCommentColumn", "parentUN", "S." + APP, "code", "S.cc", "name", "S.column");
		ok("CreateFlow", "parentUN", "S." + APP, "code", "S.fp", "name", "S.flow p");
		// Processes start at Draft; Opinion writes into column cc, and Finish moves on to End.
		ok("SetFlowXML", "un", "S." + FLOW, "version", "I.1", "xml", "S.<Flow startUpStep='Draft'><StepArray>"
				+ "<Step code='Draft' name='Draft'><ActArray>"
				+ "<Act id='Opinion' un='ACT=comment/" + APP + "' type='Comment'><Comment columnUN='CC=cc/" + APP + "'/></Act>"
				+ "<Act id='Finish' un='ACT=finish/" + APP + "' goalStep='End'/></ActArray></Step>"
				+ "<Step code='Check' name='Check'/><Step code='End' name='End' type='End'/></StepArray></Flow>");
		ok("SetFlowVersion", "un", "S." + FLOW, "version", "I.1", "published", "B.Y");
	}

	/**
	 * Opens its own session for each query and closes it in finally, so a failing query does not
	 * leave the session open.
	 */
	static List<?> db(String hql, String p) {
		Session s = (Session) EFlowHBUtil.openHBSession().getResultObject();
		try {
			return s.createQuery(hql).setString("p", p).list();
		} finally {
			s.close();
		}
	}

	static List<?> todoUsers(String pid) {
		// The entity name comes from the mapped class's name, so the HQL follows the ORM class.
		return db("select t.userCode from " + HP_Todo.class.getName() + " t where t.processId=:p", pid);
	}

	static String threadOf(String taskId) {
		// Only the first row is taken, because a task id matches one task.
		return (String) db("select t.thread.id from " + HP_Task.class.getName() + " t where t.id=:p", taskId).get(0);
	}

	/** A process the client launched and loaded, with a comment of U1: {session, process, task}. */
	static String[] start() throws Exception {
		String sid = ((ESession) client.getSysCtrlInfo(U1, SYS).getSerializableResultObject()).getSessionId();
		String pid = tag(okResult(client.launchProcess(sid, FLOW, "d1")), "id");
		String r = okResult(client.loadProcess(sid, pid, U1, "title 1", "d1"));
		// The reply is cut at <Task> so that tag finds the task's id rather than the process id
		// that comes before it.
		String tid = tag(r.substring(r.indexOf("<Task>")), "id");
		// The comment goes through the Opinion activity, so it lands in column cc.
		okResult(client.putComment(sid, pid, tid, "Opinion", null, "fine", null, "d1"));
		return new String[] { sid, pid, tid };
	}

	@Test
	public void monitorAndRepairAProcess() throws Exception {
		String[] p = start();
		String pid = p[1], tid = p[2];
		// The title filter title still finds the process titled title 1.
		String r = ok("GetProcessArray", "un", "S." + FLOW, "title", "S.title");
		assertTrue(r, r.contains("<Process  id='" + pid + "'") && r.contains("curStepName='Draft' title='title 1'"));
		// the four-argument load leaves the application data as it was
		okResult(client.loadProcess(p[0], pid, U1, "title 1"));
		// The application data passed at launch is still stored.
		assertEquals("d1", db("select p.appData from " + HP_Process.class.getName() + " p where p.id=:p", pid).get(0));
		// Without un, the reply carries the refusal text.
		assertTrue(post("GetProcessArray").contains("流程UN不能为空!"));
		r = ok("GetProcessInfo", "fpId", "S." + pid);
		assertTrue(r, r.contains("<TaskArray count='1'><Task id='" + tid + "'"));
		// The thread id is read from the database and used for GetThreadInfo and SetThreadById.
		String thid = threadOf(tid);
		r = ok("GetThreadInfo", "ftId", "S." + thid);
		assertTrue(r, r.contains("threadScope='主流程'><TaskArray count='1'><Task id='" + tid + "'"));
		r = ok("GetTaskInfo", "frId", "S." + tid);
		assertTrue(r, r.contains("userUniqueName='" + U1 + "'") && r.contains("<Content>fine</Content>"));
		r = ok("GetCommentArray", "fpId", "S." + pid);
		String cid = attr(r, "Comment id");
		r = ok("GetCommentInfo", "fcId", "S." + cid);
		assertTrue(r, r.contains("commentColumnName='column' sign='user p1'") && r.contains("<Content>fine</Content>"));
		r = ok("GetProcessRecordInfo", "fpId", "S." + pid);
		// A task still open is recorded with state 0.
		assertTrue(r, r.contains("<Task stepCode='Draft' stepName='Draft' user='user p1' ou='a2p org' state='0'"));
		assertTrue(post("GetProcessRecordInfo", "fpId", "S.nope").contains("找不到对应的流程过程"));

		// Changing the thread's current step is reflected in the process's curStepName.
		ok("SetThreadById", "id", "S." + thid, "curStepCode", "S.Check", "curStepName", "S.Check");
		assertTrue(ok("GetProcessInfo", "fpId", "S." + pid).contains("curStepName='Check'"));
		// After the task is reassigned, GetTaskInfo derives p2's name, parent unit and full name
		// from the new unique name.
		ok("SetTaskById", "id", "S." + tid, "userUniqueName", "S." + U2);
		r = ok("GetTaskInfo", "frId", "S." + tid);
		assertTrue(r, r.contains("userUniqueName='" + U2 + "' userName='user p2' userParentUN='" + ORG + "' userParentFN='a2p org'"));
		assertTrue(post("SetTaskById", "id", "S.nope", "stateInt", "I.1").contains("未找指定ID的任务!"));
		// sign is stored as the literal text p2, not turned into a user name.
		ok("SetCommentById", "id", "S." + cid, "commentString", "S.better", "sign", "S.p2");
		assertTrue(ok("GetCommentInfo", "fcId", "S." + cid).contains("sign='p2'"));
		assertTrue(ok("GetCommentInfo", "fcId", "S." + cid).contains("<Content>better</Content>"));
		// The clone adds a second task for U1 on the same thread, so the thread then has two
		// tasks.
		ok("CloneTask", "id", "S." + tid, "userUniqueName", "S." + U1);
		r = ok("GetThreadInfo", "ftId", "S." + thid);
		assertTrue(r, r.contains("<TaskArray count='2'>") && r.contains("userName='user p1' userParentFN='a2p org'"));

		// deleting p2's task running takes p2's to-do away and tells the application
		okResult(client.addTodo(p[0], pid, null, null, "p2", "user p2", "l", "t", "title", "link", "x", 0));
		assertEquals("[p2]", todoUsers(pid).toString());
		// Deleting the task empties the process's to-do list and leaves one task on the thread.
		ok("DeleteTaskById", "id", "S." + tid);
		assertEquals("[]", todoUsers(pid).toString());
		assertTrue(ok("GetThreadInfo", "ftId", "S." + thid).contains("<TaskArray count='1'>"));
		// Deleting the same task again is refused.
		assertTrue(post("DeleteTaskById", "id", "S." + tid).contains("没有找到需要删除的元素"));
	}

	@Test
	public void commentTextWithMarkupCharactersIsEscaped() throws Exception {
		String[] p = start();
		okResult(client.putComment(p[0], p[1], p[2], "Opinion", null, "1<2 & 3", null, "d1"));
		String r = ok("GetCommentArray", "fpId", "S." + p[1]);
		// The comment text is escaped in the array reply and in the single-comment reply alike: <
		// becomes &lt; and & becomes &amp;.
		assertTrue(r, r.contains("<Content>1&lt;2 &amp; 3</Content>"));
		assertTrue(ok("GetCommentInfo", "fcId", "S." + attr(r, "Comment id")).contains("<Content>1&lt;2 &amp; 3</Content>"));
	}

	@Test
	public void adminClientDeletesCommentsAndThreadsById() throws Exception {
		String[] p = start();
		String cid = attr(ok("GetCommentArray", "fpId", "S." + p[1]), "Comment id");
		String thid = threadOf(p[2]);
		IEFlowAdmClient adm = EFlowAdmClientFactory.createAdmClient();
		assertTrue(adm.deleteById(cid, EFlowElementType.COMMENT).isSuccess());
		assertFalse(ok("GetCommentArray", "fpId", "S." + p[1]).contains("<Comment"));
		assertTrue(adm.deleteById(thid, EFlowElementType.THREAD).isSuccess());
		// A deleted thread gives a bare success reply with no data.
		assertEquals("<Return><Success>Y</Success></Return>", post("GetThreadInfo", "ftId", "S." + thid));
		// Deleting the same thread again fails with the not-found message.
		assertTrue(adm.deleteById(thid, EFlowElementType.THREAD).getErrMsg().contains("没有找到需要删除的元素"));
	}

	@Test
	public void importARunningProcess() throws Exception {
		// U2 is the editor at step Check with a to-do label, and U1 is a plain editor; only U2
		// ends up with a to-do.
		String ed = "S.<Editors><Editor un='" + U2 + "' step='Check' addTodo='Y' todoLabel='lbl'/><Editor un='" + U1 + "'/></Editors>";
		// An imported comment keeps its own sign and fill-in time instead of taking the importing
		// user's.
		String cm = "S.<Comments><Comment ccUN='CC=cc/" + APP + "' sign='old p1' date='2020-01-02 03:04:05'><content>old one</content></Comment></Comments>";
		String r = ok("ImportAppProcess", "id", "S.app-7", "creatorUN", "S." + U1, "title", "S.imported", "appData", "S.imp",
				"flowUN", "S." + FLOW, "flowVersion", "I.1", "startedTime", "T.2020-01-01 08:00:00", "step", "S.Check",
				"editor", ed, "comment", cm);
		String pid = attr(r, "Process id");
		r = ok("GetCommentArray", "fpId", "S." + pid);
		assertTrue(r, r.contains("startedTime='2020-01-01 08:00:00'") && r.contains("curStepName='Check'") && r.contains("title='imported'")
				&& r.contains("commentColumnName='column' sign='old p1' fillInTime='2020-01-02 03:04:05'") && r.contains("<Content>old one</Content>"));
		r = ok("GetProcessRecordInfo", "fpId", "S." + pid);
		// Both editors appear in the process record.
		assertTrue(r, r.contains("user='user p2'") && r.contains("user='user p1'"));
		assertEquals("[p2]", todoUsers(pid).toString());
		// Naming the same editor twice is refused.
		assertTrue(post("ImportAppProcess", "creatorUN", "S." + U1, "flowUN", "S." + FLOW, "flowVersion", "I.1", "step", "S.Check",
				"editor", "S.<E><Editor un='" + U2 + "'/><Editor un='" + U2 + "'/></E>").contains("编辑者重复"));
	}

	@Test
	public void importAnEndedProcess() throws Exception {
		// ended Y with step End stores the process with state 1, and its main-flow thread is
		// recorded with state 1 too.
		String r = ok("ImportAppProcess", "creatorUN", "S." + U1, "flowUN", "S." + FLOW, "flowVersion", "I.1", "step", "S.End",
				"ended", "B.Y", "editor", "S.<E><Editor un='" + U1 + "'/></E>");
		String pid = attr(r, "Process id");
		r = ok("GetProcessInfo", "fpId", "S." + pid);
		assertTrue(r, r.contains("curStepName='End'") && r.contains("stateInt='1'"));
		r = ok("GetProcessRecordInfo", "fpId", "S." + pid);
		assertTrue(r, r.contains("threadScope='主流程'") && r.contains("state='1'"));
	}

	@Test
	public void commentInfoOfAColumnNotInTheCache() throws Exception {
		// Column gone was never created, yet the imported comment is kept and GetCommentInfo still
		// answers, giving a fixed column name.
		String r = ok("ImportAppProcess", "creatorUN", "S." + U1, "flowUN", "S." + FLOW, "flowVersion", "I.1", "step", "S.Check",
				"editor", "S.<E><Editor un='" + U1 + "'/></E>",
				"comment", "S.<C><Comment ccUN='CC=gone/" + APP + "' sign='s' date='2020-01-02 03:04:05'/></C>");
		String cid = attr(ok("GetCommentArray", "fpId", "S." + attr(r, "Process id")), "Comment id");
		assertTrue(ok("GetCommentInfo", "fcId", "S." + cid).contains("commentColumnName='失效的意见栏'"));
	}

	@Test
	public void deleteAFinishedTaskThatHasAComment() throws Exception {
		String tid = start()[2];
		// The task is marked finished with state 1 before it is deleted while its comment still
		// exists.
		ok("SetTaskById", "id", "S." + tid, "stateInt", "I.1");
		ok("DeleteTaskById", "id", "S." + tid);
	}
}
