package ralrotra.eflow.info.ctrlinfo.todone;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 任务列表信息
 */
public class TodoneListInfo extends AbsToXmlString{
	private static final long serialVersionUID = 1L;
	/**任务列表*/
	List todoList = new ArrayList();
	
	public List getTodoList() {
		return todoList;
	}
	
	@Override
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<TaskArray>");
		Iterator it = MiscUtil.getIterator(this.todoList);
		while (it.hasNext()) {
			TodoneInfo info = (TodoneInfo) it.next();
			sb.append("<Task>");
			// Only id uses the plain append; the other fields use the WithoutEmpty variant, with
			// true passed for the free-text fields and false for user code, user name and dates.
			StringUtil.xmlLikeStrAppend(sb, "id", info.getId());
			StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "userCode", info.getUserCode(), false);
			StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "userName", info.getUserName(), false);
			StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "date", DateTimeUtil.formatDate(info.getSendTime()), false);
			// doneDate is emitted only for entries that have a done time.
			if (info.getDoneTime() != null) {
				StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "doneDate", DateTimeUtil.formatDate(info.getDoneTime()), false);
			}
			StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "from", info.getSenderName(), true);
			StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "tip", info.getTip(), true);
			StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "title", info.getTitle(), true);
			
			StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "link", info.getLink(), true);
			StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "comment", info.getComment(), true);
			
			// Reads ordinal straight from the urgency, so an entry whose urgency was set to null
			// fails here with NullPointerException.
			StringUtil.xmlLikeStrAppend(sb, "urgent", info.getUrgentLevel().ordinal);
			sb.append("</Task>");
		}
		sb.append("</TaskArray>");
		return sb;
	}
}
