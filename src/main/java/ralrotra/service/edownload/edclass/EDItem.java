/*
 * Holds the shared settings of one downloadable item as protected fields, filled through setters
 * for subclasses to read when they build the XML. Only id has a getter here.
 */
package ralrotra.service.edownload.edclass;

import ralrotra.basic.misc.AbsToXmlString;

import java.util.Date;

/**
 * ED下载项（属性部分，XML由子类处理）
 */
public abstract class EDItem extends AbsToXmlString{

    // 标识
    protected String id ;

    // 类型
    protected EDType type ;

    // 所属应用
    protected String app ;

    // 序号
    protected int sn = 0 ;

    // 描述
    protected String desc ;

    // 版本
    protected String version ;

    /**
     * The Date passed to setCreateTime is stored as it is, not copied, so later changes to that
     * object show here.
     */
    protected Date createTime ;

    protected Date updateTime ;

    /**
     * Free text set through setUpdateBy, with no check made on it.
     */
    protected String updateBy ;

    // 是否需要更新
    protected boolean needUpdate = false ;

    // 操作系统
    protected String os ;

    // 下载后的动作
    protected EDActionType action ;

    /**
     * Stored beside action; nothing in this class checks that the two agree.
     */
    protected String actionFileName ;

    // 目标路径
    protected String destPath ;

    // 目标文件
    protected String destFile ;

    public String getId() {
        return id ;
    }

    public void setId(String id) {
        this.id = id ;
    }

    public void setType(EDType type) {
        this.type = type ;
    }

    public void setApp(String app) {
        this.app = app ;
    }

    /**
     * Any int is accepted; items never given a number keep 0.
     */
    public void setSn(int sn) {
        this.sn = sn ;
    }

    public void setDesc(String desc) {
        this.desc = desc ;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime ;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy ;
    }

    /**
     * Items start with needUpdate false, so the flag has to be set for an item to be marked.
     */
    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate ;
    }

    public void setOs(String os) {
        this.os = os ;
    }

    public void setAction(EDActionType action) {
        this.action = action ;
    }

    public void setActionFileName(String actionFileName) {
        this.actionFileName = actionFileName ;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath ;
    }

    public void setDestFile(String destFile) {
        this.destFile = destFile ;
    }
}
