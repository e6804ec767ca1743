/*
 * Wraps one shared EFlowAdmServlet for the admin tests. start initialises it once. post puts the
 * command name first and posts through TestHttp. ok and no assert the reply's success flag, and no
 * also requires the expected message.
 */
package ralrotra.web.eflow.adm;

import static org.junit.Assert.assertTrue;

import ralrotra.TestPlatform;
import ralrotra.web.TestHttp;

/** Admin commands posted to one EFlowAdmServlet, as the admin tests call them. */
final class AdmCalls {
	static final EFlowAdmServlet adm = new EFlowAdmServlet();
	private static boolean started;

	static synchronized void start() throws Exception {
		TestPlatform.start();
		// started keeps test classes that share the servlet from initialising it again, while
		// TestPlatform.start still runs on every call.
		if (!started) {
			TestHttp.init(adm);
			started = true;
		}
	}

	static String post(String cmd, String... p) throws Exception {
		String[] a = new String[p.length + 2];
		a[0] = "command";
		a[1] = cmd;
		System.arraycopy(p, 0, a, 2, p.length);
		return TestHttp.post(adm, a);
	}

	static String ok(String cmd, String... p) throws Exception {
		String r = post(cmd, p);
		assertTrue(cmd + ": " + r, r.startsWith("<Return><Success>Y</Success>"));
		return r;
	}

	static String no(String msg, String cmd, String... p) throws Exception {
		String r = post(cmd, p);
		// The reply is included in the assertion message, so a failure shows what the servlet
		// actually returned.
		assertTrue(cmd + ": " + r, r.startsWith("<Return><Success>N</Success>") && r.contains(msg));
		return r;
	}
}
