/*
 * Describes a connected system on top of the shared basic fields. It holds its interface type, an
 * optional implementing class name and a flag for using a DIIOP configuration file. It also holds
 * user, password and target URL for a web service interface. Every member is a plain accessor with
 * no checking.
 */
package ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo;

import ralrotra.eflow.api.AppInterfaceType;

public class SysInfo extends AbsBasicInfo
{
    private static final long serialVersionUID = 1L;
    
    private AppInterfaceType apiType;
    
    //使用配置文件
    private boolean useDiiopCfg;
    /**
     * Stored as a plain string; nothing here loads or checks the class.
     */
    private String apiClassName;
    
    //WEBSERVICE接口
    //用户名
    private String webserviceUser;
    //密码
    private String webservicePwd;
    //目标Url
    private String webserviceUrl;
    
    public String getApiClassName()
    {
        return apiClassName;
    }
    
    public void setApiClassName(String apiClassName)
    {
        this.apiClassName = apiClassName;
    }
    
    public boolean isUseDiiopCfg()
    {
        return useDiiopCfg;
    }
    
    public void setUseDiiopCfg(boolean useDiiopCfg)
    {
        this.useDiiopCfg = useDiiopCfg;
    }
    
    public String getWebservicePwd()
    {
        return webservicePwd;
    }
    
    public void setWebservicePwd(String webservicePwd)
    {
        this.webservicePwd = webservicePwd;
    }
    
    public String getWebserviceUrl()
    {
        return webserviceUrl;
    }
    
    public void setWebserviceUrl(String webserviceUrl)
    {
        this.webserviceUrl = webserviceUrl;
    }
    
    public String getWebserviceUser()
    {
        return webserviceUser;
    }
    
    /**
     * The argument, named webserviceUserName, is stored in webserviceUser.
     */
    public void setWebserviceUser(String webserviceUserName)
    {
        this.webserviceUser = webserviceUserName;
    }

    public AppInterfaceType getApiType()
    {
        return apiType;
    }

    public void setApiType(AppInterfaceType apiType)
    {
        this.apiType = apiType;
    }
    
    
}
