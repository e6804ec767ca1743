/*
 * Holds server, port, user and password strings for an outside service. It implements Serializable
 * directly instead of extending AbsBasicInfo. isValidate reports whether enough is set to try a
 * connection.
 */
package ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo;

import ralrotra.basic.util.StringUtil;

import java.io.Serializable;

public class OAServerInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    //针对其它系统服务的信息
    private String diiopServer;
    private String diiopPort;
    private String diiopUser;
    private String diiopPwd;
    
    public boolean isValidate()
    {
        // Only diiopServer is checked; an empty port, user or password still counts as valid.
        if (StringUtil.isNullOrEmptyStr(diiopServer))
        {
            return false;
        }
           
        return true;
    }
    
    public String getDiiopPort()
    {
        return diiopPort;
    }

    public void setDiiopPort(String diiopPort)
    {
        this.diiopPort = diiopPort;
    }

    public String getDiiopPwd()
    {
        return diiopPwd;
    }

    public void setDiiopPwd(String diiopPwd)
    {
        this.diiopPwd = diiopPwd;
    }

    public String getDiiopServer()
    {
        return diiopServer;
    }

    public void setDiiopServer(String diiopServer)
    {
        this.diiopServer = diiopServer;
    }

    public String getDiiopUser()
    {
        return diiopUser;
    }

    public void setDiiopUser(String diiopUser)
    {
        this.diiopUser = diiopUser;
    }
}
