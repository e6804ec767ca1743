/*
 * Holds a unique name and an ordered list of comment records, exposed through add, size and
 * iterator methods rather than the list itself.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl.comment;

import ralrotra.basic.misc.AbsToXmlString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CCPlaintContent extends AbsToXmlString {
	private static final long serialVersionUID = 1L;

	private String uniqueName;

	/**
	 * Callers can only append and iterate, so records keep the order in which addCommentRecordInfo
	 * received them.
	 */
	private List commentList = new ArrayList();

	public Iterator getCommentListIterator() {
		return commentList.iterator();
	}

	public int getCommentSize() {
		return commentList.size();
	}

	public void addCommentRecordInfo(CommentRecordInfo crInfo) {
		commentList.add(crInfo);
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		return null;
	}

}
