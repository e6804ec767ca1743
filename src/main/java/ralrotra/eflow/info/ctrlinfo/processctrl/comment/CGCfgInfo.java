/*
 * Describes a comment group as a unique name and a list of column configs, which can be parsed
 * from a CC markup string and converted into a CGContentInfo for rendering.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl.comment;

import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CGCfgInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uniqueName;

	/**
	 * Protected so that CGContentInfo can read the columns it inherits when it renders them.
	 */
	protected List ccList = new ArrayList();

	public CGCfgInfo() {

	}

	/**
	 * set the CCList by CfgStr, there is no contents any more!
	 * 
	 * @param cfgStr
	 */
	public void setCCListByCfgStr(String cfgStr) {
		// The string is split at each boundary between CC elements, and each piece is searched for
		// its own un, title and style nodes; new entries are appended after any already in ccList,
		// which is never cleared.
		String[] sa = StringUtil.split(cfgStr, "</CC><CC>");
		int n = ArrayUtil.getArraySize(sa);
		for (int i = 0; i < n; i++) {
			String un = StringUtil.getXMLNodeValue(sa[i], "un");
			String title = StringUtil.getXMLNodeValue(sa[i], "title");
			String style = StringUtil.getXMLNodeValue(sa[i], "style");
			CCCfgInfo cc = new CCCfgInfo();
			cc.setUniqueName(un);
			cc.setTitle(title);
			cc.setStyle(style);
			ccList.add(cc);
		}
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public List getCcList() {
		return ccList;
	}

	/**
	 * Copies the unique name and converts each column with its own toContentInfo, keeping the
	 * column order.
	 */
	public CGContentInfo toContentInfo() {
		CGContentInfo obj = new CGContentInfo();
		obj.setUniqueName(uniqueName);
		for (Iterator it = ccList.iterator(); it.hasNext();) {
			CCCfgInfo cc = (CCCfgInfo) it.next();
			obj.getCcList().add(cc.toContentInfo());
		}
		return obj;
	}
}
