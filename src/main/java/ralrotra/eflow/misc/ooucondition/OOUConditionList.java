/*
 * Collects distinct conditions and filters a user result list in place, keeping users that satisfy
 * at least one condition. The all flag switches filtering off entirely.
 */
package ralrotra.eflow.misc.ooucondition;

import ralrotra.eflow.misc.userandparent.AbsHasUserAndUserParent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 条件 用户 控制器
 */
public class OOUConditionList implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean all = false;
	
	private List list = new ArrayList();

	/**
	 * 加入新的条件
	 * @param oc
	 */
	public void addCondition(OOUCondition oc)
	{
		// Uses OOUCondition.equals, so a second condition with the same include and exclude
		// suffixes is not added again.
		if(list.contains(oc) == false)
		{
			list.add(oc);
		}
	}
	
	/**
	 * 获取迭代器
	 * @return
	 */
	public Iterator getIterator()
	{
		return list.iterator();
	}
	
	/**
	 * 获取大小
	 * @return
	 */
	public int getSize()
	{
		return list.size();
	}
	
	public StringBuffer addToStringBuffer(StringBuffer sb)
	{
		sb.append("");
		return sb;
	}

	/**
	 * 处理 结果集，只 保留满足 条件的 用户
	 * @param urList
	 */
	public void handleUserResultList(List urList)
	{
		// Leaves urList untouched when there are no conditions, when urList is empty, or when all
		// is set.
		if(list.size() == 0)
		{
			return;
		}
		if(urList == null || urList.size() == 0)
		{
			return;
		}
		if(all == true)
		{
			return;
		}
		
			// Keyed by getUserUniqueName, so users that share a unique name collapse to the last
			// one listed.
			Map uMap = new HashMap();
			Iterator uIt = urList.iterator();
			while(uIt.hasNext() == true)
			{
				AbsHasUserAndUserParent u = (AbsHasUserAndUserParent)uIt.next();
				uMap.put(u.getUserUniqueName(), u);
			}
			
			uIt = urList.iterator();
			while(uIt.hasNext() == true)
			{
				Iterator it = list.iterator();
				AbsHasUserAndUserParent u = (AbsHasUserAndUserParent)uIt.next();
				
				boolean b = false;
				// Any one matching condition is enough to keep the user, so the conditions combine
				// as OR.
				while(it.hasNext() == true)
				{
					OOUCondition oc = (OOUCondition)it.next();
					if(oc.isFitForCondition(u) == true)
					{
						b = true;
						break;
					}
				}
				if(b == false)
				{
					uMap.remove(u.getUserUniqueName());
				}
			}
			
			// Refills the caller's list from the map values, so the output follows HashMap order
			// rather than the input order.
			urList.clear();
			urList.addAll(uMap.values());
	}

	public boolean isAll() {
		return all;
	}

	public void setAll(boolean all) {
		this.all = all;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}
	
}
