package ralrotra.eflow.info.ctrlinfo.processctrl;

import ralrotra.basic.util.StringUtil;

public class JustTodo extends AbsHasUserRange 
{
	private static final long serialVersionUID = 1L;
	protected boolean addTodoList;
	protected String todoLabel;
	protected String todoTip;

	public String getTodoTip() 
	{
		return todoTip;
	}

	public void setTodoTip(String todoTip) 
	{
		this.todoTip = todoTip;
	}

	protected StringBuffer addToXMLLikeStringExMiddlePart(StringBuffer sb)
	{
		if (this.addTodoList)
		{
			sb.append("<TodoList>");
			if (StringUtil.isNotNullEmptyStr(todoLabel))
			{
				StringUtil.xmlLikeStrAppend(sb, "label", todoLabel);
			}
			if (StringUtil.isNotNullEmptyStr(todoTip))
			{
				StringUtil.xmlLikeStrAppend(sb, "tip", todoTip);
			}
			sb.append("</TodoList>");
		}
		addUserListToStringBuffer(sb);
		return sb;
	}
	
	public StringBuffer addToXMLLikeString(StringBuffer sb)
	{
		sb.append("<JustTodo>");
		addToXMLLikeStringExMiddlePart(sb);
		sb.append("</JustTodo>");
		return sb;
	}

	public String getTodoLabel()
	{
		return todoLabel;
	}

	public void setTodoLabel(String todoLabel)
	{
		this.todoLabel = todoLabel;
	}

	public boolean isAddTodoList()
	{
		return addTodoList;
	}

	public void setAddTodoList(boolean addTodoList)
	{
		this.addTodoList = addTodoList;
	}
}
