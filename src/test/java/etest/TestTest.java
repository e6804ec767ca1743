/*
 * Creates an organisation, a user and a system through the admin servlet against a started test
 * server. It then runs etest.Test's main and expects its printed output to begin with the success
 * prefix.
 */
package etest;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import ralrotra.web.TestHttp;
import ralrotra.web.TestServer;
import ralrotra.web.eflow.adm.EFlowAdmServlet;

public class TestTest {
	@Test
	public void printsTheToDoLabelsOfAUserOverTheWebService() throws Exception {
		// The address returned by TestServer.start is published as the eflow.server system
		// property before any record is created or main runs.
		System.setProperty("eflow.server", TestServer.start());
		EFlowAdmServlet adm = new EFlowAdmServlet();
		TestHttp.init(adm);
		// the user and system that the main names, as the README sets them up
		TestHttp.post(adm, "command", "CreateOrg", "code", "S.exampleorg", "name", "S.Example");
		TestHttp.post(adm, "command", "CreateUser", "parentUN", "S.O=exampleorg", "code", "S.00000001", "name", "S.User1");
		TestHttp.post(adm, "command", "CreateSys", "code", "S.oa", "name", "S.OA");
		// As in every post in these tests, each value carries an S. or I. prefix. This call links
		// the user UN in list2Set to the oa system.
		TestHttp.post(adm, "command", "SetSysUser", "un", "S.SYS=oa", "setMode", "I.0", "list2Set", "S.U=00000001/O=exampleorg");
		// Captures main's output the same way MainsTest.run does, restoring System.out in finally.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			etest.Test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString(), buf.toString().startsWith("成功："));
	}
}
