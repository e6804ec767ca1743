package ralrotra.eflow.esession.cache.impl.hb;

import ralrotra.basic.result.GResult;
import ralrotra.eflow.session.ESession;
import ralrotra.service.hbcenter.HBUtil;
import ralrotra.service.hbcenter.bclob.IHaveBlob;

import java.sql.Blob;
import java.util.Date;

/**
 * <P>Description:对ESession的缓存，ESession以序列化形式保存在Blob字段中。</P>
 *
 */
public class ESessionCache
implements IHaveBlob {

    private String sessionId;
    private Date createdTime;
    private Date overTime;
    private String userUN;
    private String userName;
    private String sysUN;
    private String sysName;
    
    private Blob   blob;
    
    /**
     * No-argument constructor used when instances are loaded from the database.
     */
    public ESessionCache() {
        //just do nothing
    }
    
    /**
     * Needs a full chain from the session: getSysCtrlInfo, getUserCtrl, getUserInfo and getSysInfo
     * must all be non-null. Neither sessionId nor blob is set here. The blob is attached
     * separately and the id is read back after saving.
     */
    public ESessionCache(ESession eseesion) {
        super();
        this.setCreatedTime(eseesion.getCreatedTime());
        this.setOverTime(eseesion.getOverTime());
        this.userUN = eseesion.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName();
        this.userName = eseesion.getSysCtrlInfo().getUserCtrl().getUserInfo().getName();
        this.sysUN = eseesion.getSysCtrlInfo().getSysInfo().getUniqueName();
        this.sysName = eseesion.getSysCtrlInfo().getSysInfo().getName();
    }


    /* （非 Javadoc）
     * @see ralrotra.service.hbcenter.bclob.IHaveBlob#getBlob()
     */
    public Blob getBlob() {
        return blob;
    }

    /* （非 Javadoc）
     * @see ralrotra.service.hbcenter.bclob.IHaveBlob#setBlob(java.sql.Blob)
     */
    public void setBlob(Blob sessionObjBolb) {
        this.blob = sessionObjBolb;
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
    
    /**
     * 
     * @return 返回ESession对象。 
     */
    public GResult toESession() {
        // A row without a blob fails here, before any deserialization is attempted.
        if(blob == null) {
            return GResult.newFailureResult("从缓存中获取ESession对象失败").addErrMsgPreStr(
                    "保存序列化对象的Blob字段为空");
        }
        ESession es = null;
        try {
            es = (ESession) HBUtil.blobToObj(blob);
        } catch (Exception ex) {
            return GResult.newFailureResult("从缓存中获取ESession对象失败", ex);
        }
        // The blob may hold a session serialized before its id was assigned, so the row's id is
        // copied onto the restored object.
        es.setSessionId(getSessionId());
        
        return GResult.newSuccessResult(es);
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
     * @return Returns the userName.
     */
    public String getUserName() {
        return userName;
    }
    /**
     * @param userName The userName to set.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * @return Returns the createdTime.
     */
    public Date getCreatedTime() {
        return createdTime;
    }
    /**
     * @param createdTime The createdTime to set.
     */
    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }
    /**
     * @return Returns the overTime.
     */
    public Date getOverTime() {
        return overTime;
    }
    /**
     * @param overTime The overTime to set.
     */
    public void setOverTime(Date overTime) {
        this.overTime = overTime;
    }

    /**
     * 
     * @return Returns the sessionId.
     */
    public String getSessionId() {
        return sessionId;
    }
    /**
     * 
     * @param sessionId The sessionId to set.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    
    
}
