/*
 * Holds a Domino server address, port and credentials and uses them to open and close Notes
 * sessions. openSession builds the host string, calls NotesFactory.createSession and returns null
 * if anything fails. closeSession recycles a session that was opened earlier. Callers need to
 * check for null before using the session and should pass it back to closeSession when done.
 */
package ralrotra.domino.servercfg;

import ralrotra.basic.util.StringUtil;

import java.io.Serializable;

import lotus.domino.NotesFactory;
import lotus.domino.Session;

/**
 * <p>
 * Domino服务配置封装类
 * </p>
 */
public class SerConCfg implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serverIP;
    private String port;
    private String user;
    private String password;

    public SerConCfg() {
    }

    public SerConCfg(String serverIP, String port, String user,
            String password) {
        this.serverIP = serverIP;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * <p>
     * 打开连接
     * </p>
     */
    public Session openSession() {
        String ip = this.serverIP;
        // A port is appended only when StringUtil accepts it as non-empty and it is not "0", so
        // host "server" with port "1352" becomes "server:1352".
        if (StringUtil.isNotNullEmptyStr(this.port)&&!"0".equals(this.port)) {
            // String.valueOf turns a null serverIP into the text "null" instead of throwing.
            ip = new StringBuffer(String.valueOf(ip)).append(":").append(this.port)
                    .toString();
        }
        System.out.println("Dmino服务器:" + ip);
        try {
            return NotesFactory.createSession(ip, this.user,
                    this.password);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * <p>
     * 关闭连接
     * </p>
     */
    public void closeSession(Session session) {
        try {
            // A null session raises a NullPointerException here, which is caught and reported like
            // any other failure.
            session.recycle();
        } catch (Exception ex) {
            System.out.println("关闭Session失败");
        }

    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
