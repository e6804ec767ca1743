package ralrotra;

import java.sql.Connection;
import java.sql.DriverManager;

import ralrotra.web.TestHttp;
import ralrotra.web.eflow.StartServiceServlet;

/** Starts the platform once for all tests, as web.xml does, on a fresh test database. */
public final class TestPlatform {
	private static String root;

	public static synchronized String start() throws Exception {
		if (root == null) {
			try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "")) {
				c.createStatement().execute("DROP DATABASE IF EXISTS " + TestSettings.TEST_DB);
			}
			root = TestSettings.newRoot();
			TestHttp.init(new StartServiceServlet(), "RalroTraPath", root);
		}
		return root;
	}
}
