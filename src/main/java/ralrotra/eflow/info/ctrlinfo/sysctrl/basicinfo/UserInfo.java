/*
 * Describes a user on top of the shared basic fields. It adds a mail name, a password string, the
 * parent's unique name, a slash-separated full name and a usual-word comment object. getParentFN
 * derives the parent part from the full name instead of storing it.
 */
package ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo;

import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.usualcomment.UserUsualWordComment;

public class UserInfo extends AbsBasicInfo
{
    private static final long serialVersionUID = 8371049502360248941L;
    
    private String mailName;
    private String eFlowPwd;
    
    private String parentUN;
    
    private String fullName;
    
    private UserUsualWordComment usualwordComment;
    

    public UserUsualWordComment getUsualwordComment()
    {
        return usualwordComment;
    }

    public void setUsualwordComment(UserUsualWordComment usualwordComment)
    {
        this.usualwordComment = usualwordComment;
    }

    public String getParentFN()
    {
        // Returns what StringUtil.getRightString yields to the right of '/' in fullName. This
        // matches the user/parent form that SimpleUserInfo builds.
        return StringUtil.getRightString(fullName, "/");
    }
    
    public String getFullName()
    {
        return fullName;
    }
    
    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }
    
    public String getMailName()
    {
        return mailName;
    }
    
    public void setMailName(String mailName)
    {
        this.mailName = mailName;
    }
    
    public String getParentUN()
    {
        return parentUN;
    }
    
    public void setParentUN(String parentUN)
    {
        this.parentUN = parentUN;
    }
    
    public String getEFlowPwd()
    {
        return eFlowPwd;
    }
    
    /**
     * The argument, named flowPwd, is stored in eFlowPwd.
     */
    public void setEFlowPwd(String flowPwd)
    {
        this.eFlowPwd = flowPwd;
    }
    
}
