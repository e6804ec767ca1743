/*
 * Restarts PFCenter and EFlow with the dominodir.DominoDirectoryAct interface class and a Domino
 * login validator. It then checks that users created and changed through the admin servlet can
 * sign in with their current password from the user table named by lotus.domino.users. Each start
 * works on a fresh copy of the settings; restore() resets both settings the test changes.
 */
package ralrotra.pfcenter;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.TestPlatform;
import ralrotra.TestSettings;
import ralrotra.eflow.EFlow;
import ralrotra.service.ServiceManager;
import ralrotra.web.TestHttp;
import ralrotra.web.eflow.adm.EFlowAdmServlet;

public class PFCenterTest {
	static EFlowAdmServlet adm = new EFlowAdmServlet();

	@BeforeClass
	public static void platform() throws Exception {
		TestPlatform.start();
		TestHttp.init(adm);
	}

	@AfterClass
	public static void restore() throws Exception {
		// Undoes both settings that the test adds, so later classes see the usual login.
		start("PFCenter.InterfaceClass=;\nEFlow.LoginImpl=ralrotra.eflow.server.login.LoginValidateByEFlow");
	}

	/** Starts PFCenter and EFlow again from a copy of the settings with the given lines added. */
	static void start(String lines) throws Exception {
		String root = TestSettings.newRoot();
		Files.write(new File(root, "ralrotra.properties").toPath(), ("\n" + lines + "\n").getBytes("ISO-8859-1"),
				StandardOpenOption.APPEND);
		assertTrue(ServiceManager.start(root).isSuccess());
		assertTrue(PFCenter.getInstance().startService(true).isSuccess());
		assertTrue(EFlow.getInstance().startService(true).isSuccess());
	}

	/**
	 * The flag chooses the expected Y or N prefix; the response is returned for further checks.
	 */
	static String post(boolean success, String... params) throws Exception {
		String r = TestHttp.post(adm, params);
		assertTrue(r, r.startsWith("<Return><Success>" + (success ? "Y" : "N") + "</Success>"));
		return r;
	}

	@Test
	public void userMadeByTheAdminSignsInAtTheDominoDirectory() throws Exception {
		// An empty temporary file serves as the directory's user table; the property is set before
		// the start that uses it.
		File users = File.createTempFile("extpfusers", ".properties");
		users.deleteOnExit();
		System.setProperty("lotus.domino.users", users.getPath());
		start("PFCenter.InterfaceClass=dominodir.DominoDirectoryAct\n"
				+ "EFlow.LoginImpl=ralrotra.eflow.server.login.impl.domino.LoginValidateByDomino_ahepc");
		post(true, "command", "CreateOrg", "code", "S.extpforg", "name", "S.extpforg", "oaIp", "S.127.0.0.1");
		post(true, "command", "CreateUser", "parentUN", "S.O=extpforg", "code", "S.extpfu", "name", "S.Carol", "password", "S.pw1");
		post(true, "command", "Login", "userUN", "S.U=extpfu/O=extpforg", "password", "S.pw1");
		// After the password change, pw2 signs in and pw1 is refused, so the new password reached
		// the table the validator reads.
		post(true, "command", "SetUser", "un", "S.U=extpfu/O=extpforg", "password", "S.pw2");
		post(true, "command", "Login", "userUN", "S.U=extpfu/O=extpforg", "password", "S.pw2");
		post(false, "command", "Login", "userUN", "S.U=extpfu/O=extpforg", "password", "S.pw1");

		// a listener that fails stops the creation with its message
		System.clearProperty("lotus.domino.users");
		// With the property cleared the listener has no table, and creation fails with "No user
		// table" in the response.
		String r = post(false, "command", "CreateUser", "parentUN", "S.O=extpforg", "code", "S.extpfw", "name", "S.Dan", "password", "S.pw");
		assertTrue(r, r.contains("No user table"));
		// The failed creation leaves no user behind.
		post(false, "command", "GetUserInfo", "un", "S.U=extpfw/O=extpforg");
		// the built-in user is not pushed to the directory, whatever is changed
		post(true, "command", "SetUser", "un", "S.U=root/O=all", "sn", "I.5");
	}
}
