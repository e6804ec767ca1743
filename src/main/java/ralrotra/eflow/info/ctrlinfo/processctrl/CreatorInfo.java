/*
 * Records a creator, meaning the person's unique name and name plus their organisational unit's
 * unique name and full name, and renders them as a Creator element.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.StringUtil;

public class CreatorInfo extends AbsToXmlString
{
	private static final long serialVersionUID = 1L;
	
	private String uniqueName;
	private String name;
	private String orgUnitUN;
	private String orgUnitFN;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getUniqueName()
	{
		return uniqueName;
	}

	public void setUniqueName(String uniqueName)
	{
		this.uniqueName = uniqueName;
	}
	
	public String getOrgUnitFN()
	{
		return orgUnitFN;
	}

	public void setOrgUnitFN(String orgUnitFN)
	{
		this.orgUnitFN = orgUnitFN;
	}

	public String getOrgUnitUN()
	{
		return orgUnitUN;
	}

	public void setOrgUnitUN(String orgUnitUN)
	{
		this.orgUnitUN = orgUnitUN;
	}

	@Override
	public StringBuffer addToXMLLikeString(StringBuffer sb)
	{
		// All four fields are written unconditionally in this order: the person's un and name
		// directly under Creator, then an OU element holding the unit's un and fullName. As a
		// result the un tag appears at two levels.
		sb.append("<Creator>");
		StringUtil.xmlLikeStrAppend(sb, "un", uniqueName, false);
		StringUtil.xmlLikeStrAppend(sb, "name", name, false);
		sb.append("<OU>");
		StringUtil.xmlLikeStrAppend(sb, "un", orgUnitUN, false);
		StringUtil.xmlLikeStrAppend(sb, "fullName", orgUnitFN, false);
		sb.append("</OU>");
		sb.append("</Creator>");
		return sb;
	}
}
