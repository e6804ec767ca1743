/*
 * Holds one step of a flow record: its code, name, type and the tasks that belong to it.
 * addToXMLLikeString writes a <Step> element with code and name as escaped attributes, and each
 * task's own <Task> element inside it in insertion order. The type is kept but not rendered.
 */
package ralrotra.eflow.info.processrecord;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.StepType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StepInfo extends AbsToXmlString {
	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private StepType type;
	private List taskList = new ArrayList();
	
	/**
	 * This is the only method here that adds tasks, so the list holds TaskInfo objects, as the
	 * cast during rendering expects.
	 */
	public void addTaskInfo(TaskInfo task) {
		this.taskList.add(task);
	}
	
	public int getTaskListSize() {
		return this.taskList.size();
	}
	
	/**
	 * Returns an iterator over the live list, so removing through it changes this step.
	 */
	public Iterator getTaskListIterator() {
		return this.taskList.iterator();
	}
	
	@Override
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<Step code='").append(escapeAttr(this.code))
				.append("' name='").append(escapeAttr(this.name)).append("'>");
		if (this.taskList.size()>0) {
			Iterator it = this.taskList.iterator();
			while (it.hasNext()) {
				TaskInfo task = (TaskInfo) it.next();
				task.addToXMLLikeString(sb);
			}
		}
		StringUtil.appendXMLNodeTail(sb, "Step");
		return sb;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public StepType getType() {
		return type;
	}

	public void setType(StepType type) {
		this.type = type;
	}

	/**
	 * Turns the five XML special characters into entities, so a name such as a'b becomes a&apos;b.
	 * null is returned as null and then appended as the text null.
	 */
	private static String escapeAttr(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '\'': out.append("&apos;"); break;
			case '"': out.append("&quot;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
