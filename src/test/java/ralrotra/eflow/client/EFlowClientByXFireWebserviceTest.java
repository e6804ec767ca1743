/*
 * Works one process end to end through IEFlowClient, first with the in-process client and then
 * over the XFire SOAP endpoint of a started test server. Both runs must report the same step
 * results. A second test points a fixture's system at a SOAP application service, checks that its
 * Save action appears and that sending works, then repoints it at a missing service. FlowFixture
 * supplies users a and b, the system and the flow.
 */
package ralrotra.eflow.client;

import static org.junit.Assert.*;
import static ralrotra.web.eflow.client.FlowFixture.tag;

import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.result.SGResult;
import ralrotra.eflow.session.ESession;
import ralrotra.web.TestServer;
import ralrotra.web.eflow.client.FlowFixture;

public class EFlowClientByXFireWebserviceTest {
	/**
	 * The host:port returned by TestServer.start, used for both SOAP endpoint URLs.
	 */
	static String hostPort;
	/**
	 * A single fixture, so the local and remote runs act on the same users, system and flow.
	 */
	static FlowFixture f;

	@BeforeClass
	public static void setUp() throws Exception {
		hostPort = TestServer.start();
		f = new FlowFixture("ws");
	}

	static IEFlowClient remote() {
		return EFlowClientFactory.createXFireWebserviceClient("http://" + hostPort + "/eAdmWeb/services/EFlowWS");
	}

	/**
	 * Fails the test with the result's error message, otherwise renders the result object as
	 * XML-like text.
	 */
	static String xml(SGResult r) {
		assertTrue(r.getErrMsg(), r.isSuccess());
		return ((AbsToXmlString) r.getResultObject()).toXMLLikeString();
	}

	/** Launches, comments as a, sends to b, lists b's to-do items and takes back as a; answers what each step shows. */
	static String run(IEFlowClient c, String title) {
		// Each run opens fresh sessions for a and b in the fixture's system.
		String esA = ((ESession) c.getSysCtrlInfo(f.a, f.sys).getResultObject()).getSessionId();
		String esB = ((ESession) c.getSysCtrlInfo(f.b, f.sys).getResultObject()).getSessionId();
		String id = tag(xml(c.launchProcess(esA, f.flow, "x")), "id");
		String load = xml(c.loadProcess(esA, id, null, null, "x"));
		// Reads the id inside the first <Task> element of the loaded process.
		String taskId = tag(load.substring(load.indexOf("<Task>")), "id");
		SGResult r = c.putComment(esA, id, taskId, "DraftComment", null, "请审核", null, title);
		// Records the error text instead of failing, so the two runs can be compared as whole
		// strings.
		String comment = r.isSuccess() ? "commented" : r.getErrMsg();
		String sent = tag(xml(c.autoSend(esA, id, taskId, "ToApprove", null, null, title)), "postMsg");
		String todo = xml(c.getTodoList(esB, null, null, 0, 100));
		load = xml(c.loadProcess(esA, id, null, null, title));
		// Skips the 4 characters of "<id>" so the text starts at the takeback action's id, which
		// ends at the next '<'. For example, "<id>ta_Takeback_X</id>" yields "ta_Takeback_X".
		load = load.substring(load.indexOf("<id>ta_Takeback_") + 4);
		r = c.autoTakeback(esA, id, load.substring(0, load.indexOf('<')), title);
		String back = r.isSuccess() ? "taken back" : r.getErrMsg();
		// Five fields joined by '|': comment result, send message, whether b sees the item,
		// takeback result, and whether b still sees it. The local run must give
		// "commented|已送审核|true|taken back|false".
		return comment + "|" + sent + "|" + todo.contains(title) + "|" + back + "|"
				+ xml(c.getTodoList(esB, null, null, 0, 100)).contains(title);
	}

	@Test
	public void theRemoteClientWorksAProcessLikeTheInProcessOne() throws Exception {
		// Distinct titles let each run's to-do check find only its own item.
		String local = run(EFlowClientFactory.createLocalClient(), "本地件");
		assertEquals("commented|已送审核|true|taken back|false", local);
		assertEquals(local, run(remote(), "远程件"));
		// An unknown session id must fail with the message about the cache lookup in the database.
		SGResult r = remote().getTodoLabelList("nosuch", null);
		assertTrue(r.isFailure());
		assertTrue(r.getErrMsg(), r.getErrMsg().contains("从数据库查找缓存失败"));
	}

	@Test
	public void aSystemWithTheWebserviceInterfaceReachesItsApplicationOverSoap() throws Exception {
		FlowFixture g = new FlowFixture("wsapp");
		// Switches the system to the Webservice API type with the BizAppWS endpoint of the same
		// test server.
		FlowFixture.adm("SetSys", "un", "S." + g.sys, "apiType", "S.Webservice",
				"wsUrl", "S.http://" + hostPort + "/eAdmWeb/services/BizAppWS");
		IEFlowClient c = EFlowClientFactory.createLocalClient();
		String esA = ((ESession) c.getSysCtrlInfo(g.a, g.sys).getResultObject()).getSessionId();
		String id = tag(xml(c.launchProcess(esA, g.flow, "x")), "id");
		String load = xml(c.loadProcess(esA, id, null, null, "x;canSave"));
		assertTrue(load, load.contains("<id>Save</id>"));
		String taskId = tag(load.substring(load.indexOf("<Task>")), "id");
		assertEquals("已送审核", tag(xml(c.autoSend(esA, id, taskId, "ToApprove", null, null, "经由SOAP")), "postMsg"));
		String esB = ((ESession) c.getSysCtrlInfo(g.b, g.sys).getResultObject()).getSessionId();
		assertTrue(xml(c.getTodoList(esB, null, null, 0, 100)).contains("经由SOAP"));

		FlowFixture.adm("SetSys", "un", "S." + g.sys, "wsUrl", "S.http://" + hostPort + "/eAdmWeb/services/None");
		SGResult r = c.launchProcess(esA, g.flow, "x");
		r = c.loadProcess(esA, tag(xml(r), "id"), null, null, "x;canSave");
		// Once wsUrl names a missing service, either the load fails or the Save action is absent.
		assertTrue(r.isFailure() || !xml(r).contains("<id>Save</id>"));
	}
}
