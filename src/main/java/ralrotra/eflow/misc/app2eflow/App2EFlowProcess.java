/*
 * Serializable value holder describing an outside flow instance to import into EFlow, together
 * with its editors and comments. Scalar fields go through plain setters and getters without
 * checks. The two lists start empty and are handed out directly, so callers fill them by adding to
 * what the getters return.
 */
package ralrotra.eflow.misc.app2eflow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 获取的外部流程，导入到EFlow中成为一个流程实例
 */
public class App2EFlowProcess implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * id has a setter only, so it is written here but cannot be read back through this class.
	 */
	private String id;
	private String creatorUN;
	private String title;
	private String appData;
	private String flowUN;
	/** 0表示最新发布的版本 */
	private int flowVersion;
	/** 为空表示当前时间 */
	private Date startedTime;
	private String stepCode;
	private boolean ended;
	private String oldFlowRecord;
	/**
	 * Both lists are never null, because they are created here and have no setters; each getter
	 * returns this same instance.
	 */
	private List<App2EFlowEditor> editorList = new ArrayList<App2EFlowEditor>();
	private List<App2EFlowComment> commentList = new ArrayList<App2EFlowComment>();

	/**
	 * @param id 设置外部流程的ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return 创建者UN
	 */
	public String getCreatorUN() {
		return creatorUN;
	}

	public void setCreatorUN(String creatorUN) {
		this.creatorUN = creatorUN;
	}

	/**
	 * @return 标题
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return 应用数据
	 */
	public String getAppData() {
		return appData;
	}

	public void setAppData(String appData) {
		this.appData = appData;
	}

	/**
	 * @return 流程UN
	 */
	public String getFlowUN() {
		return flowUN;
	}

	public void setFlowUN(String flowUN) {
		this.flowUN = flowUN;
	}

	/**
	 * @return 流程版本号
	 */
	public int getFlowVersion() {
		return flowVersion;
	}

	/**
	 * No range check is made here, so 0 and negative numbers pass through unchanged.
	 */
	public void setFlowVersion(int flowVersion) {
		this.flowVersion = flowVersion;
	}

	/**
	 * @return 开始时间
	 */
	public Date getStartedTime() {
		return startedTime;
	}

	public void setStartedTime(Date startedTime) {
		this.startedTime = startedTime;
	}

	/**
	 * @return 当前环节代码
	 */
	public String getStepCode() {
		return stepCode;
	}

	public void setStepCode(String stepCode) {
		this.stepCode = stepCode;
	}

	/**
	 * @return 流程是否已结束
	 */
	public boolean isEnded() {
		return ended;
	}

	public void setEnded(boolean ended) {
		this.ended = ended;
	}

	/**
	 * @return 老流程信息
	 */
	public String getOldFlowRecord() {
		return oldFlowRecord;
	}

	public void setOldFlowRecord(String oldFlowRecord) {
		this.oldFlowRecord = oldFlowRecord;
	}

	/**
	 * @return 编辑者列表，直接返回内部列表
	 */
	public List<App2EFlowEditor> getEditorList() {
		// Changes made through the returned list become this object's own state and go with it
		// into serialization.
		return editorList;
	}

	/**
	 * @return 意见列表，直接返回内部列表
	 */
	public List<App2EFlowComment> getCommentList() {
		return commentList;
	}

}
