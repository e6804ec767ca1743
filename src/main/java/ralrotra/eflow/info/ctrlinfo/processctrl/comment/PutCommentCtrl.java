/*
 * Carries the context of a comment being put on a process, namely system, user, parent, department
 * level, leader group, agent settings, usual words and comment text. It serializes this as a run
 * of sibling elements with no enclosing root. Setters fill the scalar fields, while the two agent
 * lists are only exposed through getters, so callers fill them in place. addToXMLLikeString writes
 * a fixed order: identity elements, the AgentComment block, the usual-word array, the user's own
 * usual-word markup when one is set, then the comment.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl.comment;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.misc.usualcomment.UserUsualWordComment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PutCommentCtrl extends AbsToXmlString {

	private static final long serialVersionUID = 1L;

	private String sysUN;

	private int departmentLevel;

	private String userUN;

	private String userParentUN;

	private String leaderGroupUN;

	private boolean agentComment;

	/**
	 * Joined with semicolons inside a Group element, but only when agentComment is true; each
	 * element is written through toString.
	 */
	private List agentGroupList = new ArrayList();

	private List agentOUList = new ArrayList();

	private String comment;

	private UserUsualWordComment usualWordComment;

	/**
	 * May be null; a null or empty list still produces an empty WordArray element.
	 */
	private List commonUsualWordList;

	public List getCommonUsualWordList() {
		return commonUsualWordList;
	}

	public void setCommonUsualWordList(List commonUsualWordList) {
		this.commonUsualWordList = commonUsualWordList;
	}

	public String getLeaderGroupUN() {
		return leaderGroupUN;
	}

	public void setLeaderGroupUN(String leaderGroupUN) {
		this.leaderGroupUN = leaderGroupUN;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean isAgentComment() {
		return agentComment;
	}

	public void setAgentComment(boolean agentComment) {
		this.agentComment = agentComment;
	}

	public List getAgentGroupList() {
		return agentGroupList;
	}

	public List getAgentOUList() {
		return agentOUList;
	}

	public String getSysUN() {
		return sysUN;
	}

	public void setSysUN(String sysUN) {
		this.sysUN = sysUN;
	}

	public String getUserParentUN() {
		return userParentUN;
	}

	public void setUserParentUN(String userParentUN) {
		this.userParentUN = userParentUN;
	}

	public String getUserUN() {
		return userUN;
	}

	public void setUserUN(String userUN) {
		this.userUN = userUN;
	}

	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		// A null un is written as the literal text null, because StringBuffer.append turns a null
		// String into that text.
		sb.append("<SYS un='").append(sysUN).append("' />");
		sb.append("<User un='").append(userUN).append("' />");
		sb.append("<UserParent un='").append(userParentUN).append("' />");
		sb.append("<DepartmentLevel level='").append(departmentLevel).append("' />");
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "LeaderGroup", leaderGroupUN, false);
		sb.append("<AgentComment isAgent='").append(BoolUtil.boolToStr(agentComment)).append("'>");
		if (agentComment) {
			// Example: groups [g1, g2] give <Group>g1;g2</Group>; the first element is written
			// before the loop so the separator only falls between items, and the size check keeps
			// next() from running on an empty list.
			if (agentGroupList.size() > 0) {
				sb.append("<Group>");
				Iterator it = agentGroupList.iterator();
				sb.append(it.next().toString());
				while (it.hasNext()) {
					sb.append(";");
					sb.append(it.next().toString());
				}
				sb.append("</Group>");
			}
			if (agentOUList.size() > 0) {
				sb.append("<OU>");
				Iterator it = agentOUList.iterator();
				sb.append(it.next().toString());
				while (it.hasNext()) {
					sb.append(";");
					sb.append(it.next().toString());
				}
				sb.append("</OU>");
			}
		}
		sb.append("</AgentComment>");
		sb.append("<UsualComment><WordArray>");
		if (!MiscUtil.isNullOrEmptyCollection(commonUsualWordList)) {
			for (Iterator it = commonUsualWordList.iterator(); it.hasNext();) {
				String word = it.next().toString();
				// Empty words are skipped, so no blank Word nodes are written.
				if (StringUtil.isNotNullEmptyStr(word)) {
					StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "Word", word, true);
				}
			}
		}
		sb.append("</WordArray></UsualComment>");
		if (usualWordComment != null) {
			usualWordComment.addToXMLLikeString(sb);
		}
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "Comment", comment, true);

		return sb;
	}

	public int getDepartmentLevel() {
		return departmentLevel;
	}

	public void setDepartmentLevel(int departmentLevel) {
		this.departmentLevel = departmentLevel;
	}

	public UserUsualWordComment getUsualWordComment() {
		return usualWordComment;
	}

	public void setUsualWordComment(UserUsualWordComment usualWordComment) {
		this.usualWordComment = usualWordComment;
	}
}
