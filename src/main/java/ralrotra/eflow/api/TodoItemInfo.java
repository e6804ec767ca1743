/*
 * Serializable value holder that an application fills through setters. Title, extra info and link
 * start null. urgentLevel starts at LEVEL0, and this class offers no setter for it, so an instance
 * reports LEVEL0 unless deserialized data replaces it.
 */
package ralrotra.eflow.api;

import ralrotra.eflow.misc.UrgentLevel;

import java.io.Serializable;

/**
 * 应用系统通过getTodoItemInfo返回的待办信息：标题、扩展信息、紧急级别、链接
 */
public class TodoItemInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**标题*/
	private String title;
	/**扩展信息*/
	private String exInfo;
	/**紧急级别，不为空*/
	private UrgentLevel urgentLevel = UrgentLevel.LEVEL0;
	/**链接*/
	private String link;

	public String getTitle() {
		return title;
	}
	public String getExInfo() {
		return exInfo;
	}
	public UrgentLevel getUrgentLevel() {
		return urgentLevel;
	}
	public String getLink() {
		return link;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setExInfo(String exInfo) {
		this.exInfo = exInfo;
	}
	public void setLink(String link) {
		this.link = link;
	}
}
