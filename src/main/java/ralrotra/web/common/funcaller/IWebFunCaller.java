/*
 * Contract for a per-command handler: the factory first hands it the request and response, and
 * then the servlet calls act to run the command and write the reply.
 */
package ralrotra.web.common.funcaller;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IWebFunCaller {
    public void setHttpRequestResponse(final HttpServletRequest request,final HttpServletResponse response);
    
    public void act()throws ServletException, IOException;
}
