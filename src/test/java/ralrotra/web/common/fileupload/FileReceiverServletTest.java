/*
 * Posts a raw body to the file receiver servlet and checks its XML reply. The file path it names
 * must lie in the download service's files folder, under the name given in the returned URL, and
 * must hold exactly the posted bytes.
 */
package ralrotra.web.common.fileupload;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.TestPlatform;
import ralrotra.service.edownload.EDownload;
import ralrotra.web.TestHttp;

public class FileReceiverServletTest {
	static FileReceiverServlet servlet = new FileReceiverServlet();

	@BeforeClass
	public static void platform() throws Exception {
		TestPlatform.start();
		TestHttp.init(servlet);
	}

	@Test
	public void postedFileIsKeptInTheDownloadFolder() throws Exception {
		byte[] body = "extUpload 上传".getBytes("UTF-8");
		String r = TestHttp.call(servlet, "POST", body);
		// matches() requires the whole reply to fit the pattern, and (\w+) limits the stored file
		// name to word characters.
		Matcher m = Pattern.compile("<Result><Success>Y</Success><file>(.+)</file><url>http://\\{EDServer\\}/EDownload/files/(\\w+)</url></Result>").matcher(r);
		assertTrue(r, m.matches());
		File f = new File(m.group(1));
		assertEquals(new File(EDownload.getInstance().getPath(), "files/" + m.group(2)), f);
		assertArrayEquals(body, Files.readAllBytes(f.toPath()));
	}
}
