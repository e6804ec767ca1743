/*
 * Starts EFlow on the shared test platform and drives the admin servlet. It checks that a second
 * start still finds the built-in root user, and that Login accepts the right password. Login must
 * also reject a wrong password, an unknown user and a missing UN.
 */
package ralrotra.eflow;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.TestPlatform;
import ralrotra.web.TestHttp;
import ralrotra.web.eflow.adm.EFlowAdmServlet;

public class EFlowStartTest {
	/**
	 * One servlet instance is shared by both tests and must be initialised in platform() before
	 * any post.
	 */
	static EFlowAdmServlet adm = new EFlowAdmServlet();

	@BeforeClass
	public static void platform() throws Exception {
		TestPlatform.start();
		TestHttp.init(adm);
	}

	@Test
	public void startSeedsTheBuiltInObjectsAndARestartKeepsThem() throws Exception {
		// The platform is already started, so this is a restart; the root user must still be found
		// afterwards.
		assertTrue(EFlow.getInstance().startService(true).isSuccess());
		String r = TestHttp.post(adm, "command", "GetUserInfo", "un", "S.U=root/O=all");
		assertTrue(r, r.startsWith("<Return><Success>Y</Success>"));
	}

	@Test
	public void adminLoginChecksThePassword() throws Exception {
		String ok = TestHttp.post(adm, "command", "Login", "userUN", "S.U=root/O=all", "password", "S.password");
		assertTrue(ok, ok.startsWith("<Return><Success>Y</Success>") && ok.contains("U=root/O=all"));
		String bad = TestHttp.post(adm, "command", "Login", "userUN", "S.U=root/O=all", "password", "S.wrong");
		assertTrue(bad, bad.startsWith("<Return><Success>N</Success>"));
		String none = TestHttp.post(adm, "command", "Login", "userUN", "S.U=nobody/O=all", "password", "S.x");
		// The unknown user gets the "user not found" message, and a Login without userUN gets the
		// "no user UN given" message.
		assertTrue(none, none.contains("没有找到用户"));
		assertTrue(TestHttp.post(adm, "command", "Login").contains("没有指定用户UN"));
	}
}
