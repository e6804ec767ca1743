package ralrotra.eflow.info.ctrlinfo.processctrl.comment;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.StringUtil;

import java.util.Date;

/**
 * One filled-in comment of a comment column: sign, date and content
 */
public class CommentRecordInfo extends AbsToXmlString {

	private static final long serialVersionUID = 1L;

	private String sign;

	private Date date;

	private String content;

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Writes one <Comment> with sign, date and content; sign and content are escaped.
	 */
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<Comment>");
		StringUtil.xmlLikeStrAppend(sb, "sign", sign, true);
		StringUtil.xmlLikeStrAppend(sb, "date", DateTimeUtil.formatDateTime(date));
		StringUtil.xmlLikeStrAppend(sb, "content", content, true);
		sb.append("</Comment>");
		return sb;
	}

}
