/*
 * Pairs a label name with a count and renders them as one <Label> element, with the name under the
 * tag title and the count as its decimal text.
 */
package ralrotra.eflow.info.ctrlinfo.todone;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.StringUtil;

/** 待办标签信息类
 */
public class TodoneLabelInfo extends AbsToXmlString {
	private static final long serialVersionUID = 1L;
	/**标签名称*/
	private String label;
	/**计数*/
	private int count;

	/** 构造方法
	 * @param label 标签名称
	 * @param i 计数
	 */
	public TodoneLabelInfo(String label,Long i) {
		super();
		this.label = label;
		// Narrows the Long to int: a null Long throws NullPointerException, and values beyond the
		// int range lose their high bits.
		this.count = i.intValue();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<Label>");
		StringUtil.xmlLikeStrAppend(sb, "title", this.getLabel());
		StringUtil.xmlLikeStrAppend(sb, "count", String.valueOf(this.getCount()));
		sb.append("</Label>");
		return sb;
	}

}
