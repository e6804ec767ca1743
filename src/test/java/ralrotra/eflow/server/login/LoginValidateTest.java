/*
 * Swaps the login validator named by EFlow.LoginImpl and checks each listed validator against a
 * password table given through the lotus.domino.users property. For each validator, the table's
 * password works, the EFlow password is refused, O=all users keep the built-in check, and an org
 * without an OA address is refused. Each switch copies the settings and restarts ServiceManager
 * and EFlow. restore() switches back to LoginValidateByEFlow so later test classes get the usual
 * login.
 */
package ralrotra.eflow.server.login;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.TestPlatform;
import ralrotra.TestSettings;
import ralrotra.basic.result.SGResult;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.client.EFlowClientFactory;
import ralrotra.eflow.client.IEFlowClient;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.sso.DominoSSO;
import ralrotra.service.ServiceManager;
import ralrotra.web.TestHttp;
import ralrotra.web.eflow.adm.EFlowAdmServlet;

public class LoginValidateTest {
	static EFlowAdmServlet adm = new EFlowAdmServlet();
	static IEFlowClient client = EFlowClientFactory.createLocalClient();
	static final String USER = "U=extlgu/O=extlgorg";

	@BeforeClass
	public static void platform() throws Exception {
		TestPlatform.start();
		TestHttp.init(adm);
		// extlgorg gets an OA address; extlgnooa gets none and is used for the missing-address
		// case.
		ok("CreateOrg", "code", "S.extlgorg", "name", "S.extlgorg", "oaIp", "S.127.0.0.1", "oaPort", "I.63148");
		ok("CreateOU", "parentUN", "S.O=extlgorg", "code", "S.extlgou1", "name", "S.ou1");
		ok("CreateOU", "parentUN", "S.OU=extlgou1/O=extlgorg", "code", "S.extlgou2", "name", "S.ou2");
		ok("CreateUser", "parentUN", "S.OU=extlgou2/OU=extlgou1/O=extlgorg", "code", "S.extlgu", "name", "S.Ann", "password", "S.eflowpwd");
		ok("CreateOrg", "code", "S.extlgnooa", "name", "S.extlgnooa");
		ok("CreateUser", "parentUN", "S.O=extlgnooa", "code", "S.extlgv", "name", "S.Bob", "password", "S.eflowpwd");
		// Two name forms for Ann, one with the full OU path under O=ahepc and one shorter, both
		// mapped to dompwd rather than the EFlow password eflowpwd.
		Properties users = new Properties();
		users.setProperty("CN=Ann/OU=ou2/OU=ou1/OU=extlgorg/O=ahepc", "dompwd");
		users.setProperty("CN=Ann/OU=ou2/O=extlgorg", "dompwd");
		// A temporary Properties file, deleted when the JVM exits, whose path is then set as
		// lotus.domino.users.
		File f = File.createTempFile("extlgusers", ".properties");
		f.deleteOnExit();
		try (OutputStream out = new FileOutputStream(f)) {
			users.store(out, null);
		}
		System.setProperty("lotus.domino.users", f.getPath());
	}

	@AfterClass
	public static void restore() throws Exception {
		loginImpl(LoginValidateByEFlow.class.getName());
	}

	/**
	 * Prepends "command" and the command name to the name/value pairs and requires a success
	 * response, which it returns.
	 */
	static String ok(String command, String... params) throws Exception {
		String[] a = new String[params.length + 2];
		a[0] = "command";
		a[1] = command;
		System.arraycopy(params, 0, a, 2, params.length);
		String r = TestHttp.post(adm, a);
		assertTrue(r, r.startsWith("<Return><Success>Y</Success>"));
		return r;
	}

	/** Starts EFlow again from a copy of the settings with EFlow.LoginImpl set. */
	static void loginImpl(String cls) throws Exception {
		String root = TestSettings.newRoot();
		// The leading newline puts the appended key on its own line even if the file lacks a
		// trailing newline; ISO-8859-1 is the encoding Properties files are read with.
		Files.write(new File(root, "ralrotra.properties").toPath(), ("\nEFlow.LoginImpl=" + cls + "\n").getBytes("ISO-8859-1"),
				StandardOpenOption.APPEND);
		// ServiceManager starts first on the new root, then EFlow, so EFlow starts after the root
		// holding the new LoginImpl is in place.
		assertTrue(ServiceManager.start(root).isSuccess());
		assertTrue(EFlow.getInstance().startService(true).isSuccess());
	}

	static String login(String un, String pwd) throws Exception {
		return TestHttp.post(adm, "command", "Login", "userUN", "S." + un, "password", "S." + pwd);
	}

	@Test
	public void dominoValidatorsCheckThePasswordAtTheOAServer() throws Exception {
		String[] impls = { "ralrotra.eflow.server.login.impl.domino.LoginValidateByDomino_ahepc",
				"ralrotra.eflow.server.login.impl.dsso.LoginValidateByDSSO_ahepc",
				"ralrotra.eflow.server.login.impl.dsso.LoginValidateByDSSO_smtcl" };
		for (String impl : impls) {
			loginImpl(impl);
			String r = login(USER, "dompwd");
			// A successful login must also return the user's UN.
			assertTrue(impl + r, r.startsWith("<Return><Success>Y</Success>") && r.contains(USER));
			assertTrue(impl, login(USER, "eflowpwd").startsWith("<Return><Success>N</Success>"));
			SGResult sr = client.loginAndGetSysCtrlInfo(USER, "SYS=esa", "dompwd");
			assertTrue(impl + sr.getErrMsg(), sr.isSuccess());
			ESession es = (ESession) sr.getResultObject();
			// Only the validators outside the .domino. package are expected to attach a DominoSSO
			// with a token to the session. The condition is true for both DSSO classes and false
			// for the first.
			assertEquals(impl, !impl.contains(".domino."), es.getSingleSignOn() instanceof DominoSSO
					&& ((DominoSSO) es.getSingleSignOn()).getToken() != null);
			assertTrue(impl, client.loginAndGetSysCtrlInfo(USER, "SYS=esa", "eflowpwd").isFailure());
			// users of O=all keep the built-in check; an org without OA server has no Domino to ask
			assertTrue(login("U=root/O=all", "password").startsWith("<Return><Success>Y</Success>"));
			// The org without OA address gets the message that no Domino server address was
			// obtained.
			assertTrue(login("U=extlgv/O=extlgnooa", "eflowpwd").contains("没有得到Domino服务器的地址"));
		}
	}
}
