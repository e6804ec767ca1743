/*
 * Uses the admin servlet for environment variable classes and variables. Each change is checked in
 * the GetEVarXml reply and in the evar.xml file under the root that TestPlatform.start returns. It
 * also checks the client address restriction kept in the ClientIP variable of the EFlowSysAdm
 * class, and the DominoUtil command.
 */
package ralrotra.web.eflow.adm;

import static org.junit.Assert.*;
import static ralrotra.web.eflow.adm.AdmCalls.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.TestPlatform;
import ralrotra.web.TestHttp;

/** Environment variables and the Domino server check, over the admin servlet. */
public class AdmEnvTest {
	static String root;

	@BeforeClass
	public static void platform() throws Exception {
		AdmCalls.start();
		// start returns the platform root directory, and evar.xml is read from it.
		root = TestPlatform.start();
	}

	@Test
	public void eVarsOverHttpAndTheClientAddressList() throws Exception {
		ok("CreateEVarClass", "className", "S.a2eCls");
		ok("SetEVar", "className", "S.a2eCls", "code", "S.v1", "value", "S.one", "sn", "I.5", "desc", "S.d1");
		ok("SetEVar", "className", "S.a2eCls", "code", "S.v2", "value", "S.two");
		// A SetEVar without a code fails, and its reply names the missing code.
		assertTrue(post("SetEVar", "className", "S.a2eCls").contains("变量代码为空"));
		String x = post("GetEVarXml");
		// A variable without sn gets 1000, and one without desc has no desc attribute.
		assertTrue(x, x.contains("<Class name='a2eCls'><Var code='v1' sys='N' value='one' desc='d1' sn='5' /><Var code='v2' sys='N' value='two' sn='1000' /></Class>"));
		File file = new File(root, "evar.xml");
		// The file writes double-quoted attributes in a different order from the servlet reply.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<Var code=\"v1\" value=\"one\" desc=\"d1\" sn=\"5\" sys=\"N\"/>"));
		ok("DelEVar", "className", "S.a2eCls", "code", "S.v1");
		assertFalse(post("GetEVarXml").contains("'v1'"));
		// system variables and their classes stay
		assertTrue(post("DelEVar", "className", "S.EFlowSysAdm", "code", "S.ClientIP").startsWith("<Return><Success>N</Success>"));
		assertTrue(post("DelEVarClass", "className", "S.EFlowSysAdm").startsWith("<Return><Success>N</Success>"));
		ok("DelEVarClass", "className", "S.a2eCls");
		x = post("GetEVarXml");
		assertTrue(x, x.contains("<Var code='ClientIP'") && !x.contains("a2eCls"));
		assertFalse(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("a2eCls"));
		// Setting ClientIP limits which remote addresses the servlet answers. The default test
		// address is not in the list, so GetEVarXml and a GET of GenEFlowXML are both refused
		// until remoteAddr is changed.
		ok("SetEVar", "className", "S.EFlowSysAdm", "code", "S.ClientIP", "value", "S.10.0.0.1;10.0.0.2", "sn", "I.1");
		try {
			assertTrue(post("GetEVarXml").contains("不在可连接的客户端范围之内!"));
			assertTrue(TestHttp.call(adm, "GET", null, "command", "GenEFlowXML", "orgCode", "S.all").contains("不在可连接的客户端范围之内!"));
			TestHttp.remoteAddr = "10.0.0.2";
			assertTrue(post("GetEVarXml").contains("value='10.0.0.1;10.0.0.2'"));
		} finally {
			ok("SetEVar", "className", "S.EFlowSysAdm", "code", "S.ClientIP", "value", "S.", "sn", "I.1");
			TestHttp.remoteAddr = "127.0.0.1";
		}
	}

	@Test
	public void dominoConnectionTest() throws Exception {
		File users = File.createTempFile("a2domino", ".properties");
		Files.write(users.toPath(), "admin=secret\n".getBytes("UTF-8"));
		// The system property points the connection check at a temporary properties file. The
		// earlier value is put back afterwards, or cleared if there was none.
		String old = System.setProperty("lotus.domino.users", users.getPath());
		try {
			ok("DominoUtil", "method", "S.testConn", "oaIp", "S.10.1.1.1", "oaAdminName", "S.admin", "oaPassword", "S.secret");
			assertTrue(post("DominoUtil", "method", "S.testConn", "oaIp", "S.10.1.1.1", "oaAdminName", "S.admin",
					"oaPassword", "S.bad").startsWith("<Return><Success>N</Success>"));
		} finally {
			if (old == null) System.clearProperty("lotus.domino.users");
			else System.setProperty("lotus.domino.users", old);
		}
		// A missing method, an unknown method and an inherited Object method such as toString all
		// fail.
		assertTrue(post("DominoUtil").contains("方法为空!"));
		assertTrue(post("DominoUtil", "method", "S.nothing").contains("操作失败!"));
		assertTrue(post("DominoUtil", "method", "S.toString").contains("操作失败!"));
	}
}
