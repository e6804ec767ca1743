package ralrotra.eflow.info.ctrlinfo.processctrl.comment;

import java.io.Serializable;

/**
 * CommentColumn's config: un, title and style
 */
public class CCCfgInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String uniqueName;

	protected String title;

	protected String style;

	public CCCfgInfo() {

	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * Builds a new content object with the same un, title and style and no content yet.
	 */
	public CCContentInfo toContentInfo() {
		CCContentInfo obj = new CCContentInfo();
		obj.setUniqueName(uniqueName);
		obj.setTitle(title);
		obj.setStyle(style);
		return obj;
	}
}
