/*
 * Holds a set of users as a flag meaning everyone plus a list of UserResult entries, and can write
 * them into a StringBuffer. addUser fills the list, the size and iterator methods read it, and
 * joinList writes the flag and then each entry.
 */
package ralrotra.eflow.misc;

import ralrotra.eflow.misc.userandparent.UserResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * UserRange
 * 
 */
public class UserRange implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * joinList writes this marker to stand for the all flag.
	 */
	public static final String ALL_USER = "*";

	private boolean all = false;

	/**
	 * Raw list. getList hands out this same list, so callers can add to it directly, and joinList
	 * casts every element to UserResult.
	 */
	private List list = new ArrayList();

	/**
	 * getList
	 * 
	 * @return List
	 */
	public List getList() {
		return list;
	}

	/**
	 * joinList
	 * 
	 * @return StringBuffer
	 */
	public StringBuffer joinList(StringBuffer sb, String seperator) {
		// The marker is written first, and list entries are still appended after it when all is
		// true.
		if (all) {
			sb.append(ALL_USER);
		}

		Iterator it = list.iterator();
		UserResult ur = null;
		while (it.hasNext()) {
			ur = (UserResult) it.next();
			// Each entry writes its own form into sb; an element that is not a UserResult would
			// already have failed the cast above. The same sb is returned so calls can be chained.
			ur.addToXMLLikeString(sb);
		}
		return sb;
	}

	/**
	 * isAll
	 * 
	 * @return boolean
	 */
	public boolean isAll() {
		return all;
	}

	/**
	 * setAll
	 * 
	 * @param all
	 *            boolean
	 */
	public void setAll(boolean all) {
		this.all = all;
	}

	/**
	 * userListSize
	 * 
	 * @return int
	 */
	public int userListSize() {
		return list.size();
	}

	/**
	 * getUserListIterator
	 * 
	 * @return Iterator
	 */
	public Iterator getUserListIterator() {
		return list.iterator();
	}

	/**
	 * addUser
	 * 
	 * @param ur
	 *            UserResult
	 */
	public void addUser(UserResult ur) {
		list.add(ur);
	}

}
