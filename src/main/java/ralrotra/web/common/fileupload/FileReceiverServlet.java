/*
 * Receives an uploaded file as the raw HTTP request body. init makes sure a files directory exists
 * under the download service path, and each POST writes the body to a new file there, named by a
 * generated ID. The reply is a small XML document sent as GBK text, holding the stored file path
 * and a download URL, or the error message if writing failed.
 */
package ralrotra.web.common.fileupload;

import ralrotra.basic.util.IdUtil;
import ralrotra.basic.util.SystemEnv;
import ralrotra.service.edownload.EDownload;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FileReceiverServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final String RESPONSE_CONTENT_TYPE = "text/plain; charset=GBK";

	public static final int DEFAULT_CATCHSIZE = 4096;

	// 下载文件路径的前缀
	public static final String URL_PREFIX = "http://{EDServer}/EDownload/files/";

	// 下载服务目录下的files, 即URL_PREFIX所指
	protected String path = "";

	public void init() throws ServletException {
		path = EDownload.getInstance().getPath() + SystemEnv.FILE_SEPARATOR + "files";
		// mkdirs also creates missing parent directories and leaves an existing directory as it
		// is.
		new File(path).mkdirs();
	}

	public String getId() {
		return IdUtil.generateGUID(String.valueOf(Math.round(100000)));
	}

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public void doPost(HttpServletRequest request,
                       HttpServletResponse response)
            throws IOException, ServletException {
        BufferedOutputStream buffout = null;

        InputStream input = null;
        OutputStream output = null;

        String err = null;
        String id = getId();

        response.setContentType(RESPONSE_CONTENT_TYPE);
        ServletOutputStream out = response.getOutputStream();

        // The generated ID is both the file name on disk and the last part of the returned URL.
        String fileName = new StringBuffer().append(this.path).append(SystemEnv.FILE_SEPARATOR).append(id).toString();

        try {
            input = request.getInputStream();
            // A FileNotFoundException from opening the file is an IOException, so it also ends in
            // the error reply.
            output = new FileOutputStream(fileName);

            byte[] buffer = new byte[DEFAULT_CATCHSIZE];
            int c;

            // Copies in 4096-byte chunks; read returns -1 at the end of the body, and only the c
            // bytes actually read are written.
            while ((c = input.read(buffer)) != -1) {
                output.write(buffer, 0, c);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();

            err = ioe.getMessage();
        } finally {
            if (buffout != null) {
            	try {
            		buffout.flush();
                    buffout.close();
            	} catch(IOException ioe) {
            		buffout = null;
            	}
            }
            if (input != null) {
            	try {
            		input.close();
            	} catch(IOException ioe) {
            		input = null;
            	}
            }
            if (output != null) {
                try {
                	output.flush();
                    output.close();
            	} catch(IOException ioe) {
            		output = null;
            	}
            }
        }

        if (err == null) {
	        // URL_PREFIX is sent as is, so the {EDServer} text appears literally before the ID.
	        out.print(new StringBuffer().append("<Result><Success>Y</Success><file>").append(fileName).append("</file><url>").append(URL_PREFIX).append(id).append("</url></Result>").toString());
        } else {
        	out.print(new StringBuffer().append("<Result><Success>N</Success><ErrMsg>")
        	          .append(err).append("</ErrMsg></Result>").toString());
        }
        out.flush();
        out.close();
    }

}
