/*
 * Links a flow to a group with a department flag stored as an int that defaults to 0; setDeptFlag
 * and isDeptFlag convert it through BoolUtil, while the int accessors read and write it unchanged.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.util.bool.BoolUtil;

public class HFlowGroup 
{
	private String id;
	
	private HFlow flow;
	
	private HGroup group;
	
	private int deptFlagInt=0;

	public void setDeptFlag(boolean b) 
	{
		this.deptFlagInt=BoolUtil.boolToInt(b);
	}
	
	public boolean isDeptFlag() 
	{
		return BoolUtil.intToBool(deptFlagInt);
	}

	public int getDeptFlagInt() 
	{
		return deptFlagInt;
	}

	public void setDeptFlagInt(int deptFlagInt)
	{
		this.deptFlagInt = deptFlagInt;
	}

	public HFlow getFlow() 
	{
		return flow;
	}

	public void setFlow(HFlow flow) 
	{
		this.flow = flow;
	}

	public HGroup getGroup() 
	{
		return group;
	}

	public void setGroup(HGroup group)
	{
		this.group = group;
	}

	public String getId() 
	{
		return id;
	}

	public void setId(String id) 
	{
		this.id = id;
	}
	
	
}
