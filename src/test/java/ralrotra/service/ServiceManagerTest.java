/*
 * Checks the service layer started from a settings folder: startup through the Startup class,
 * failure when the folder lacks its settings, and environment variables kept in evar.xml across
 * restarts. It also covers IdCenter sequences, the log level of an ELog system message, and
 * loading compiled classes from the eclass folder. Most tests take their own copy from
 * TestSettings.newRoot and restart ServiceManager on it, so the services stay pointed at the last
 * root started.
 */
package ralrotra.service;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.ServletException;
import javax.tools.ToolProvider;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.TestPlatform;
import ralrotra.TestSettings;
import ralrotra.basic.result.GResult;
import ralrotra.pfcenter.PFCenter;
import ralrotra.service.eclass.EClass;
import ralrotra.service.elog.ELog;
import ralrotra.service.elog.LogLevel;
import ralrotra.service.idcenter.IdCenter;
import ralrotra.service.startup.weblogic.Startup;
import ralrotra.web.TestHttp;
import ralrotra.web.eflow.StartServiceServlet;

public class ServiceManagerTest {

	@BeforeClass
	public static void platform() throws Exception {
		TestPlatform.start();
	}

	@Test
	public void startsTheListedServicesThroughTheStartupClass() throws Exception {
		String root = TestSettings.newRoot();
		Hashtable<String, String> args = new Hashtable<String, String>();
		// The settings folder reaches Startup under ARG_NAME_PATH in its argument table.
		args.put(Startup.ARG_NAME_PATH, root);
		// Startup returns the text of its result, here a simple success result.
		assertEquals("简单结果：成功", new Startup().startup("eflow", args));
		assertEquals(root, ServiceManager.getRootPath());
		assertTrue(IdCenter.newId8().isSuccess());
		assertNotNull(PFCenter.getUtil());
		// This trigger value comes from the shipped settings copied into the root.
		assertEquals("0 0 1 * * ?", ServiceManager.getEVarString("EFlow", "BackSideTrigger1"));
	}

	@Test
	public void missingSettingsFileFailsTheStart() throws Exception {
		// The same missing folder must fail both ServiceManager.start and the start servlet's
		// init, which throws ServletException.
		assertTrue(ServiceManager.start(TestSettings.newRoot() + "/none").isFailure());
		try {
			TestHttp.init(new StartServiceServlet(), "RalroTraPath", TestSettings.newRoot() + "/none");
			fail("the start servlet came up without its services");
		} catch (ServletException expected) {
		}
	}

	@Test
	public void environmentVariablesAreKeptInEvarXml() throws Exception {
		String root = TestSettings.newRoot();
		assertTrue(ServiceManager.start(root).isSuccess());
		assertTrue(ServiceManager.createEVarClass("Mail").isSuccess());
		// The * in the value, and the non-Latin value and description below, check that text
		// survives being written to and read back from evar.xml.
		assertTrue(ServiceManager.setEVar("Mail", "Host", "mail*local", 5, "the host").isSuccess());
		assertEquals("mail*local", ServiceManager.getEVarString("Mail", "Host"));
		assertTrue(ServiceManager.getEVarXml().contains("code='Host'"));
		assertTrue(ServiceManager.setEVar("Mail", "Sender", "שלום", 6, "عالم").isSuccess());

		// Restarting on the same root re-reads evar.xml, so the values seen next come from the
		// file.
		assertTrue(ServiceManager.start(root).isSuccess());
		assertEquals("mail*local", ServiceManager.getEVarString("Mail", "Host"));
		assertEquals("שלום", ServiceManager.getEVarString("Mail", "Sender"));
		// The built-in EFlow variable and class cannot be deleted, while the Mail ones added here
		// can.
		assertTrue(ServiceManager.delEVar("EFlow", "BackSideTrigger1").isFailure());
		assertTrue(ServiceManager.delEVarClass("EFlow").isFailure());
		assertTrue(ServiceManager.delEVar("Mail", "Host").isSuccess());
		assertTrue(ServiceManager.delEVarClass("Mail").isSuccess());

		assertTrue(ServiceManager.start(root).isSuccess());
		assertFalse(ServiceManager.getEVarXml().contains("Mail"));
		// After the restart, Mail is gone from the XML while the file still holds the EFlow entry.
		assertTrue(new String(Files.readAllBytes(new File(root, "evar.xml").toPath()), StandardCharsets.UTF_8)
				.contains("BackSideTrigger1"));
	}

	@Test
	public void idSequenceContinuesAfterARestartFromTheStoredBlock() throws Exception {
		String root = TestSettings.newRoot();
		assertTrue(ServiceManager.start(root).isSuccess());
		assertTrue(IdCenter.getInstance().startService(true).isSuccess());
		String first = (String) IdCenter.newId8().getResultObject();
		int a = Integer.parseInt(first);
		assertEquals(8, first.length());
		// Consecutive ids differ by one and stay zero-padded to 8 digits; for example, 00000007 is
		// followed by 00000008.
		assertEquals(String.format("%08d", a + 1), IdCenter.newId8().getResultObject());
		// a restart goes on after the block of 50 that the last start stored
		assertTrue(IdCenter.getInstance().startService(true).isSuccess());
		// With a first id of 7, the id after the restart is 00000057.
		assertEquals(String.format("%08d", a + 50), IdCenter.newId8().getResultObject());
		// Id99 is not a configured sequence.
		assertTrue(IdCenter.newId("Id99").isFailure());
		// the last value of a full sequence is issued once
		File props = new File(root, "ralrotra.properties");
		// Adds Id1 to the configured IdName list in the settings file.
		Files.write(props.toPath(), new String(Files.readAllBytes(props.toPath()), StandardCharsets.UTF_8)
				.replace("IdName=Id8", "IdName=Id8;Id1").getBytes(StandardCharsets.UTF_8));
		// The sequence file holds Value=2 and Max=3, so the next id is "3" and the one after that
		// fails.
		Files.write(new File(IdCenter.getInstance().getPath(), "id1.idsequence").toPath(), "Length=1\nMax=3\nValue=2\n".getBytes());
		// ServiceManager is restarted first so IdCenter starts with the new IdName list.
		assertTrue(ServiceManager.start(root).isSuccess());
		assertTrue(IdCenter.getInstance().startService(true).isSuccess());
		assertEquals("3", IdCenter.newId("Id1").getResultObject());
		assertTrue(IdCenter.newId("Id1").isFailure());
	}

	@Test
	public void aSystemMessageWithAnExceptionIsLoggedAsAWarning() throws Exception {
		List<LoggingEvent> events = new ArrayList<LoggingEvent>();
		// A collecting appender on the root logger, removed in finally so it does not see other
		// tests' events.
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent e) { events.add(e); }
			public void close() { }
			public boolean requiresLayout() { return false; }
		};
		Logger.getRootLogger().addAppender(appender);
		try {
			ELog.getLogger().log(LogLevel.LOG_SYSINFO, "sysinfo probe", new Exception("probe"));
		} finally {
			Logger.getRootLogger().removeAppender(appender);
		}
		// The last event, from the LOG_SYSINFO message with an exception, must be logged at WARN.
		assertEquals(Level.WARN, events.get(events.size() - 1).getLevel());
	}

	@Test
	public void eclassLoadsAClassFileFromItsFolder() throws Exception {
		String root = TestSettings.newRoot();
		assertTrue(ServiceManager.start(root).isSuccess());
		File src = new File(root, "Probe.java");
		Files.write(src.toPath(), "package etest; public class Probe { public String toString() { return \"probe\"; } }"
				.getBytes(StandardCharsets.UTF_8));
		// The system compiler writes Probe.class under root/eclass in its package folder; a zero
		// exit code means the compile succeeded.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				"-d", new File(root, "eclass").getPath(), src.getPath()));
		GResult r = EClass.loadClass("etest.Probe");
		assertTrue(r.isSuccess());
		// Creates the loaded class through its no-argument constructor and checks its toString.
		assertEquals("probe", ((Class<?>) r.getResultObject()).getDeclaredConstructor().newInstance().toString());
		assertTrue(EClass.loadClass("etest.NoSuchClass").isFailure());
	}
}
