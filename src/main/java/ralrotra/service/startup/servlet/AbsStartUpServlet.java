/*
 * Starts the service layer when the servlet container initializes this servlet, using the
 * RalroTraPath init parameter as the path.
 */
package ralrotra.service.startup.servlet;

import ralrotra.basic.result.IResult;
import ralrotra.service.ServiceManager;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public abstract class AbsStartUpServlet extends HttpServlet {

    public AbsStartUpServlet() {
    }

    /**
     * 容器关闭时进行销毁处理
     */
    public void destroy() {
        super.destroy();
    }

    /**
     * 容器启动时进行初始化
     */
    public void init() throws ServletException {
        String path = this.getInitParameter("RalroTraPath");

        IResult r = ServiceManager.start(path);
        if (r.isFailure()) {
            // Throwing makes the container treat the servlet as failed to start, and the exception
            // carries the start error message.
            throw new ServletException(r.toSGResult().getErrMsg());
        }
    }

}
