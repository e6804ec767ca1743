package ralrotra.web;

import org.codehaus.xfire.transport.http.XFireConfigurableServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

import ralrotra.TestPlatform;

/** Serves the web services of web.xml (/eAdmWeb/services/*) over HTTP on a free port of this machine. */
public final class TestServer {
	private static String hostPort;

	public static synchronized String start() throws Exception {
		// The synchronized null check makes later calls reuse the running server.
		if (hostPort == null) {
			TestPlatform.start();
			Server server = new Server();
			ServerConnector c = new ServerConnector(server);
			c.setHost("127.0.0.1");
			server.addConnector(c);
			ServletContextHandler context = new ServletContextHandler(server, "/eAdmWeb");
			context.addServlet(XFireConfigurableServlet.class, "/services/*");
			server.start();
			// getLocalPort is read only after start, when the chosen free port is known. Setting
			// hostPort marks the server as started.
			hostPort = "127.0.0.1:" + c.getLocalPort();
		}
		return hostPort;
	}
}
