/*
 * Wraps one ResInfo together with a list of child caches, forming a tree that renders itself
 * recursively as an XML-like string and reports the wrapped info's sequence number.
 */
package ralrotra.eflow.server.impl.hb.cache;

import EDU.oswego.cs.dl.util.concurrent.CopyOnWriteArrayList;

import ralrotra.basic.sequence.IHasSequenceNum;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.ResInfo;
import ralrotra.eflow.tag.EFlowTagType;

import java.util.Iterator;
import java.util.List;

public class ResInfoCache implements IHasSequenceNum
{
	private ResInfo info;
	/**
	 * A copy-on-write list lets toXMLLikeString iterate over a snapshot while callers add children
	 * through getSubResList.
	 */
	private List subResList = new CopyOnWriteArrayList();
	
	public ResInfoCache(ResInfo info)
	{
		this.info = info;
	}
	
	public String toXMLLikeString()
	{
		StringBuffer sb = new StringBuffer();
		
		// The RESArray wrapper is emitted only when there are children; with two children the body
		// is "<RESArray count='2'>" plus each child's string, and a leaf passes an empty string.
		int n =this.subResList.size();
		if(n>0)
		{
			sb.append("<RESArray count='").append(n).append("'>");
			Iterator it = this.subResList.iterator();
			while(it.hasNext())
			{
				ResInfoCache resCache = (ResInfoCache)it.next();
				sb.append(resCache.toXMLLikeString());
			}
			sb.append("</RESArray>");
		}
		
		return this.info.toXMLLikeString(EFlowTagType.RES.name, false, true, true, true, true,true, sb.toString());
	}

	public ResInfo getInfo() 
	{
		return info;
	}

	public void setInfo(ResInfo info) 
	{
		this.info = info;
	}

	public List getSubResList() 
	{
		return subResList;
	}
	
	/**
	 * 返回其中Resource Info包含的Sequence Num
	 * Return the sequence num which this ResInfoCache contained.
	 * 
	 * @see ralrotra.basic.sequence.IHasSequenceNum#getSequenceNum()
	 */
	public int getSequenceNum()
	{
		// Delegates to the wrapped info, so info must be set before this is called.
		return this.info.getSequenceNum();
	}
	
}
