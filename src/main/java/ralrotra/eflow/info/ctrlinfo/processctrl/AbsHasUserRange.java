/*
 * Base for controls that carry a user range. It owns one UserRange that starts empty and non-null,
 * forwards size, iteration and additions to it, and lets subclasses write it as a Users element.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.eflow.misc.UserRange;
import ralrotra.eflow.misc.userandparent.UserResult;

import java.util.Iterator;

public abstract class AbsHasUserRange extends AbsToXmlString
{
	protected UserRange userRange = new UserRange();

	public UserRange getUserRange()
	{
		return userRange;
	}

	public void setUserRange(UserRange userList)
	{
		// Replaces the range object itself, so later addUser calls and the Users output use the
		// new range.
		this.userRange = userList;
	}

	public int getUserRangeListSize()
	{
		return userRange.userListSize();
	}

	public Iterator getUserRangeListIterator()
	{
		return userRange.getUserListIterator();
	}

	public void addUser(UserResult ur)
	{
		userRange.addUser(ur);
	}

	public void addUserListToStringBuffer(StringBuffer sb)
	{
		sb.append("<Users>");
		userRange.joinList(sb, ";");
		sb.append("</Users>");
	}
}
