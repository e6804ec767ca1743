/*
 * Holds one session's id, creation time, single sign-on object, expiry time and system control
 * info, and writes the id plus the control info into an XML-like buffer. Expiry is fixed at
 * OVER_TIME_MINUTE after creation: resetOverTime stamps createdTime if it is unset and derives
 * overTime from it, and isOverTime then compares against that value. Call resetOverTime or
 * setOverTime before isOverTime, because comparing a Date with a null overTime throws
 * NullPointerException.
 */
package ralrotra.eflow.session;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.SysCtrlInfo;
import ralrotra.eflow.sso.ISSO;

import java.util.Date;

public class ESession extends AbsToXmlString {

    private static final long serialVersionUID = 6528043127347227120L;

    /**
     * 8 * 60 = 480 minutes, so a session lasts eight hours from its creation.
     */
    public static final int OVER_TIME_MINUTE = 8 * 60;

    private String sessionId;

    private Date createdTime;

    private ISSO singleSignOn;

    private Date overTime;

    // 需要放入的系统信息
    private SysCtrlInfo sysCtrlInfo;

    public void resetOverTime() {

        if (this.createdTime == null) {
            this.createdTime = DateTimeUtil.getNow();
        }

        // Measured from createdTime rather than the current time, so calling this again on an
        // existing session leaves the expiry where it was.
        this.overTime = DateTimeUtil.getAdjustTime(createdTime, 0, 0, OVER_TIME_MINUTE, 0, 0L);
    }

    public boolean isOverTime(Date now) {
        // Strictly after: a now exactly equal to overTime still counts as live.
        if (now.compareTo(this.overTime) > 0) {
            return true;
        }

        return false;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public Date getOverTime() {
        return overTime;
    }

    public void setOverTime(Date overTime) {
        this.overTime = overTime;
    }

    public SysCtrlInfo getSysCtrlInfo() {
        return sysCtrlInfo;
    }

    public void setSysCtrlInfo(SysCtrlInfo sysCtrlInfo) {
        this.sysCtrlInfo = sysCtrlInfo;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public StringBuffer addToXMLLikeString(StringBuffer sb) {
        StringUtil.xmlLikeStrAppend(sb, "ESessionId", this.sessionId);

        // Throws NullPointerException if sysCtrlInfo was never set; its content is appended after
        // the ESessionId entry.
        this.sysCtrlInfo.addToXMLLikeString(sb);

        return sb;
    }

    public ISSO getSingleSignOn() {
        return singleSignOn;
    }

    public void setSingleSignOn(ISSO singleSignOn) {
        this.singleSignOn = singleSignOn;
    }

}
