/*
 * Holds the smallest user identity: a unique name and a full name, with a code derived from the
 * unique name. It can be filled from a user control record or from an object holding user and
 * parent data. addToXMLLikeString writes both values into a caller-supplied buffer.
 */
package ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo;

import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.AbsInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.UserCtrlInfo;
import ralrotra.eflow.misc.userandparent.AbsHasUserAndUserParent;
import ralrotra.etag.ETagUtil;

/**
 * 此类中包括最简单的用户信息：唯一名和全名
 */
public class SimpleUserInfo extends AbsInfo
{
    private static final long serialVersionUID = 1L;

    private String uniqueName;
    private String fullName;
    
    /**
     * 由用户控制信息设置唯一名和全名
     */
    public void setMySelf(UserCtrlInfo ucInfo)
    {
        // ucInfo and its getUserInfo() result must be non-null, otherwise a NullPointerException
        // follows before either field is set.
        setUniqueName(ucInfo.getUserInfo().getUniqueName());
        setFullName(ucInfo.getUserInfo().getFullName());
    }
    
    //使用含有用户及其上级信息的对象设置唯一名和全名
    public void setMySelf(AbsHasUserAndUserParent obj)
    {
        setUniqueName(obj.getUserUniqueName());
        // fullName becomes the user name and parent full name joined by combine2Str with a slash.
        // UserInfo.getParentFN splits on that same slash.
        setFullName(StringUtil.combine2Str(obj.getUserName(), obj.getUserParentFN(),"/"));
    }
    
    public String getFullName()
    {
        return fullName;
    }
    
    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }
    
    public String getUniqueName()
    {
        return uniqueName;
    }
    
    public void setUniqueName(String uniqueName)
    {
        this.uniqueName = uniqueName;
    }
    
    public String getCode()
    {
        // Derived from uniqueName on each call rather than stored, so it tracks later
        // setUniqueName calls.
        return ETagUtil.getCodeFromUN(uniqueName);
    }
    
    public StringBuffer addToXMLLikeString(StringBuffer sb, String nodeName)
    {
        // Appends into the caller's buffer and returns that same buffer, so calls can chain. un
        // and fn go in through xmlLikeStrAppendWithoutEmpty between the open and close tags.
        sb.append("<").append(nodeName).append(">");
       
            StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "un", this.uniqueName, false);
            StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "fn", this.fullName, false);
        
        sb.append("</").append(nodeName).append(">");
        
        return sb;
    }
}
