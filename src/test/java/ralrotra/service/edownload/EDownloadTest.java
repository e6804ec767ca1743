/*
 * Adds a download item extTray with versions through the Dom4J-backed IEDServer and checks the XML
 * it serves. It also checks that a restart of EDownload reads back the same catalogue and that
 * versions stay sorted by version number. Last come the errors for a duplicate item and an unknown
 * item.
 */
package ralrotra.service.edownload;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.TestPlatform;
import ralrotra.basic.property.EPropertyMap;
import ralrotra.service.edownload.impl.dom4j.EDServerByDom4J;
import ralrotra.service.edownload.interfaces.IEDServer;

public class EDownloadTest {
	/**
	 * The singleton is taken when the class loads and is used only after platform() has started
	 * the platform.
	 */
	static IEDServer ed = EDServerByDom4J.getInstance();

	@BeforeClass
	public static void platform() throws Exception {
		TestPlatform.start();
	}

	static void addVersion(String v) {
		// Each version gets a desc and url built from v; the {EDServer} placeholder is kept
		// literally in the url.
		assertTrue(ed.addEDVersion("extTray", new EPropertyMap().setStringProperty("version", v)
				.setStringProperty("desc", "版本" + v).setStringProperty("url", "http://{EDServer}/EDownload/files/t" + v)).isSuccess());
	}

	@Test
	public void catalogueIsReadBackAfterARestart() throws Exception {
		assertTrue(EDownload.getInstance().isActive());
		assertTrue(ed.addEDItem(new EPropertyMap().setStringProperty("id", "extTray").setStringProperty("type", "TrayShell")
				.setStringProperty("desc", "托盘").setIntProperty("sn", 2).setBoolProperty("needUpdate", true)
				.setStringProperty("action", "Run").setStringProperty("destFile", "tray.exe")).isSuccess());
		addVersion("1.10");
		// Added after 1.10, yet expected before it: numeric order, since as plain text "1.10"
		// sorts before "1.9".
		addVersion("1.9");
		String full = ed.getFullEDXML().getResultObjStr();
		String item = ed.getEDXML("extTray", null).getResultObjStr();
		assertTrue(item, item.contains("desc=\"托盘\"") && item.contains("needUpdate=\"Y\"") && item.contains("action=\"Run\"")
				&& item.indexOf("1.9") < item.indexOf("1.10"));
		// The full catalogue declares GB2312 and contains the single item's XML unchanged.
		assertTrue(full, full.contains("GB2312") && full.contains(item));

		assertTrue(EDownload.getInstance().startService(true).isSuccess());
		// After the restart, the full and single-item XML must match the earlier text exactly.
		assertEquals(full, ed.getFullEDXML().getResultObjStr());
		assertEquals(item, ed.getEDXML("extTray", null).getResultObjStr());
		// the versions read back are sorted again with a new one and keep their attributes
		addVersion("1.9.5");
		// Passing a version selects that one version's entry.
		String v = ed.getEDXML("extTray", "1.10").getResultObjStr();
		assertTrue(v, v.contains("desc=\"版本1.10\"") && v.contains("url=\"http://{EDServer}/EDownload/files/t1.10\""));
		item = ed.getEDXML("extTray", null).getResultObjStr();
		// The quotes around 1.9 keep it from matching inside 1.9.5; the expected order is 1.9,
		// 1.9.5, 1.10.
		assertTrue(item, item.indexOf("\"1.9\"") < item.indexOf("1.9.5") && item.indexOf("1.9.5") < item.indexOf("1.10"));

		// A second item with the same id is refused with the "already exists" message, and a
		// version for an unknown id gets the "not found" message.
		assertEquals("标示为：extTray的下载项已经存在", ed.addEDItem(new EPropertyMap().setStringProperty("id", "extTray")).getErrMsg());
		assertTrue(ed.addEDVersion("none", new EPropertyMap()).getErrMsg().contains("没有找到ID为none的下载项"));
	}
}
