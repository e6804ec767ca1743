/*
 * Holds the settings for an action's comment, which are a column unique name and an agent-comment
 * flag.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl;

import ralrotra.basic.misc.AbsToXmlString;

public class ActCommentCtrl extends AbsToXmlString
{
	private static final long serialVersionUID = 1L;
	private String columnUN;
	private boolean agentComment;
	
	public boolean isAgentComment()
	{
		return agentComment;
	}

	public void setAgentComment(boolean agentComment)
	{
		this.agentComment = agentComment;
	}

	public String getColumnUN()
	{
		return columnUN;
	}
	
	public void setColumnUN(String cn)
	{
		this.columnUN = cn;
	}
	
	@Override
	public StringBuffer addToXMLLikeString(StringBuffer sb)
	{
		// Only the column name is written, as the ccUN attribute of an empty Comment element; a
		// null columnUN appears as the text null, and agentComment is not written here.
		return sb.append("<Comment ccUN='").append(columnUN).append("' />");		
	}
}
