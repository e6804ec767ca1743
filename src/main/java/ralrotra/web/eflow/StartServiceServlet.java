/*
 * Servlet with no members of its own; all its behaviour comes from AbsStartUpServlet.
 */
package ralrotra.web.eflow;

import ralrotra.service.startup.servlet.AbsStartUpServlet;

public class StartServiceServlet extends AbsStartUpServlet{

	private static final long serialVersionUID = 1L;
}
