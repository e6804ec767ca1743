/*
 * Renders a process record as a <Process> element whose creator name and unit go into
 * single-quoted attributes, followed by the main thread's own XML when one is set. escapeAttr
 * keeps those attribute values from breaking the markup, and ThreadInfo in turn renders its tasks
 * and sub-threads inside it.
 */
package ralrotra.eflow.info.processrecord;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.eflow.misc.userandparent.BasicUserInfo;

public class ProcessRecordInfo extends AbsToXmlString {
	private static final long serialVersionUID = 1L;
	private BasicUserInfo creator;
	private ThreadInfo mainThread;
	@Override
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		// creator must be set before rendering, or getName throws NullPointerException. A null
		// name or unit comes back null from escapeAttr, and StringBuffer.append writes it as the
		// text null.
		sb.append("<Process creator='").append(escapeAttr(this.creator.getName())).append(
				"' creatorOU='").append(escapeAttr(this.creator.getParentFN())).append("'>");
		if (this.mainThread != null) {
			this.mainThread.addToXMLLikeString(sb);
		}
		sb.append("</Process>");
		return sb;
	}
	public BasicUserInfo getCreator() {
		return creator;
	}
	public void setCreator(BasicUserInfo creator) {
		this.creator = creator;
	}
	public ThreadInfo getMainThread() {
		return mainThread;
	}
	public void setMainThread(ThreadInfo mainThread) {
		this.mainThread = mainThread;
	}
	/**
	 * Escapes the five XML special characters, including the apostrophe that would end these
	 * single-quoted attributes. For example, A&B's becomes A&amp;B&apos;s, and null comes back as
	 * null.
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
