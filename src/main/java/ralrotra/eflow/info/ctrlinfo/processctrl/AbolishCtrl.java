package ralrotra.eflow.info.ctrlinfo.processctrl;

import ralrotra.eflow.misc.RemoveTodoType;

public class AbolishCtrl extends AbsHasUserRange
{
	private static final long serialVersionUID = 1L;
	private RemoveTodoType removeTodo = RemoveTodoType.DELETE;

	public RemoveTodoType getRemoveTodo()
	{
		return removeTodo;
	}

	public void setRemoveTodo(RemoveTodoType removeTodo)
	{
		this.removeTodo = removeTodo;
	}

	@Override
	public StringBuffer addToXMLLikeString(StringBuffer sb)
	{
		sb.append("<Abolish>");
		// NONE writes no removeTodo element; any other mode writes its ordinal field, so the
		// default DELETE is written.
		if (removeTodo != RemoveTodoType.NONE)
			sb.append("<removeTodo>").append(removeTodo.ordinal).append("</removeTodo>");
		addUserListToStringBuffer(sb);
		sb.append("</Abolish>");

		return sb;
	}
}
