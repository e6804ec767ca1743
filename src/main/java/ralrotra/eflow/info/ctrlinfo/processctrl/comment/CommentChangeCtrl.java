package ralrotra.eflow.info.ctrlinfo.processctrl.comment;

import java.io.Serializable;
import java.util.Date;

/**
 * A change of one comment, sent to the application in ProcessChangeCtrl. A null content means
 * the comment was removed.
 */
public class CommentChangeCtrl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String commentId;

	private String commentColumnUN;

	private String sign;

	private Date date;

	private String content;

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setCommentColumnUN(String commentColumnUN) {
		this.commentColumnUN = commentColumnUN;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
