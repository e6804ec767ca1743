/*
 * Runs servlets in this JVM by handing them dynamic proxies for the servlet API. init supplies a
 * ServletConfig backed by init parameters. call builds a request and a response that answer a few
 * methods: parameters, body, remote address and cookies on the request, and captured output and
 * added cookies on the response. Any other method answers null. Strings given in pairs become a
 * LinkedHashMap, so order is kept and a repeated name keeps its last value. The static remoteAddr
 * and cookies are shared by every call, so cookies added by one response are sent on later
 * requests until the list is cleared.
 */
package ralrotra.web;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Calls a servlet in this JVM as the container would, with request parameters given as name, value pairs. */
public final class TestHttp {
	/**
	 * Tests may reassign this to act as another client. It is read on each getRemoteAddr, so it
	 * must be put back afterwards.
	 */
	public static String remoteAddr = "127.0.0.1";
	public static final List<Cookie> cookies = new ArrayList<Cookie>();

	public static void init(HttpServlet servlet, String... initParams) throws Exception {
		Map<String, String> m = pairs(initParams);
		servlet.init((ServletConfig) Proxy.newProxyInstance(TestHttp.class.getClassLoader(),
				new Class[] { ServletConfig.class }, (p, method, args) -> {
					switch (method.getName()) {
					case "getInitParameter": return m.get(args[0]);
					case "getInitParameterNames": return Collections.enumeration(m.keySet());
					case "getServletName": return servlet.getClass().getSimpleName();
					default: return null;
					}
				}));
	}

	public static String post(HttpServlet servlet, String... params) throws Exception {
		return call(servlet, "POST", null, params);
	}

	public static String call(HttpServlet servlet, String httpMethod, byte[] body, String... params) throws Exception {
		Map<String, String> m = pairs(params);
		// A null body reads as empty, so the servlet's input stream is at end of stream at once.
		ByteArrayInputStream in = new ByteArrayInputStream(body == null ? new byte[0] : body);
		StringWriter text = new StringWriter();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintWriter writer = new PrintWriter(text);
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(TestHttp.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, method, args) -> {
					switch (method.getName()) {
					case "getMethod": return httpMethod;
					case "getParameter": return m.get(args[0]);
					case "getParameterNames": return Collections.enumeration(m.keySet());
					case "getRemoteAddr": return remoteAddr;
					case "getRequestURL": return new StringBuffer("http://127.0.0.1:9099/eAdmWeb/");
					// An empty list gives null, as a request without cookies would.
					case "getCookies": return cookies.isEmpty() ? null : cookies.toArray(new Cookie[0]);
					case "getInputStream": return new ServletInputStream() {
						public int read() { return in.read(); }
					};
					default: return null;
					}
				});
		HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(TestHttp.class.getClassLoader(),
				new Class[] { HttpServletResponse.class }, (p, method, args) -> {
					switch (method.getName()) {
					case "getWriter": return writer;
					case "getOutputStream": return new ServletOutputStream() {
						public void write(int b) { bytes.write(b); }
					};
					case "addCookie": cookies.add((Cookie) args[0]); return null;
					// Reporting no headers and an uncommitted response lets the servlet set
					// headers and write freely.
					case "containsHeader": case "isCommitted": return false;
					default: return null;
					}
				});
		servlet.service(req, res);
		writer.flush();
		// Character output comes first, then byte output decoded as GBK, so a servlet that uses
		// both gets them joined in that order.
		return text.toString() + bytes.toString("GBK");
	}

	private static Map<String, String> pairs(String[] kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		// An odd-length array throws ArrayIndexOutOfBoundsException at the last name.
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}
}
