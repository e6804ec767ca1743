package ralrotra.eflow.info.ctrlinfo.agent;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.StringUtil;

import java.util.Date;

/**
 * Delegation record linking a user to an agent user, optionally limited to a system and a
 * begin/end date range.
 */
public class AgentInfo
extends AbsToXmlString {

    /**
     * Fixed value for Java serialization; changing it stops older serialized instances from being
     * read back.
     */
    private static final long serialVersionUID = 1L;
    
    private String id;
    private String userUN;
    private String userFN;
    private String agentUserUN;
    private String agentUserFN;
    private String sysUN;
    private String sysName;
    private Date   beginDate;
    private Date   endDate;
    private String desc;

    /**
     * @return Returns the agentUserFN.
     */
    public String getAgentUserFN() {
        return agentUserFN;
    }
    /**
     * @param agentUserFN The agentUserFN to set.
     */
    public void setAgentUserFN(String agentUserFN) {
        this.agentUserFN = agentUserFN;
    }
    /**
     * @return Returns the agentUserUN.
     */
    public String getAgentUserUN() {
        return agentUserUN;
    }
    /**
     * @param agentUserUN The agentUserUN to set.
     */
    public void setAgentUserUN(String agentUserUN) {
        this.agentUserUN = agentUserUN;
    }
    /**
     * @return Returns the beginDate.
     */
    public Date getBeginDate() {
        return beginDate;
    }
    /**
     * @param beginDate The beginDate to set.
     */
    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }
    /**
     * @return Returns the desc.
     */
    public String getDesc() {
        return desc;
    }
    /**
     * @param desc The desc to set.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }
    /**
     * @return Returns the endDate.
     */
    public Date getEndDate() {
        return endDate;
    }
    /**
     * @param endDate The endDate to set.
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
    /**
     * @return Returns the id.
     */
    public String getId() {
        return id;
    }
    /**
     * @param id The id to set.
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * @return Returns the sysName.
     */
    public String getSysName() {
        return sysName;
    }
    /**
     * @param sysName The sysName to set.
     */
    public void setSysName(String sysName) {
        this.sysName = sysName;
    }
    /**
     * @return Returns the sysUN.
     */
    public String getSysUN() {
        return sysUN;
    }
    /**
     * @param sysUN The sysUN to set.
     */
    public void setSysUN(String sysUN) {
        this.sysUN = sysUN;
    }
    /**
     * @return Returns the userFN.
     */
    public String getUserFN() {
        return userFN;
    }
    /**
     * @param userFN The userFN to set.
     */
    public void setUserFN(String userFN) {
        this.userFN = userFN;
    }
    /**
     * @return Returns the userUN.
     */
    public String getUserUN() {
        return userUN;
    }
    /**
     * @param userUN The userUN to set.
     */
    public void setUserUN(String userUN) {
        this.userUN = userUN;
    }
    /* （非 Javadoc）
     * @see ralrotra.basic.misc.AbsToXmlString#addToXMLLikeString(java.lang.StringBuffer)
     */
    public StringBuffer addToXMLLikeString(StringBuffer sb) {
        // Appends one AgentInfo element to the given buffer and returns that same buffer, so calls
        // can be chained.
        sb.append("<AgentInfo>");
        
        // The elements id, userUN, UserFN, agentUserUN and agentUserFN go through
        // xmlLikeStrAppend. The system fields, the dates and desc use the WithoutEmpty variant.
        StringUtil.xmlLikeStrAppend(sb, "id", id);
        StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "sysUN", sysUN, false);
        StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "sysName", sysName, false);
        StringUtil.xmlLikeStrAppend(sb, "userUN", userUN);
        // The tag is spelled UserFN, not userFN. Readers of this output must match that spelling
        // exactly.
        StringUtil.xmlLikeStrAppend(sb, "UserFN", userFN);
        StringUtil.xmlLikeStrAppend(sb, "agentUserUN", agentUserUN);
        StringUtil.xmlLikeStrAppend(sb, "agentUserFN", agentUserFN);
        // Both dates are formatted by DateTimeUtil.formatDate before they are appended.
        StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "beginDate", DateTimeUtil.formatDate(beginDate), false);
        StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "endDate", DateTimeUtil.formatDate(endDate), false);
        // The final flag is true only for desc.
        StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "desc", desc, true);
        
        sb.append("</AgentInfo>");
        
        return sb;
    }
}
