/*
 * Adds an urgency level to a done-task record, stored as the enum's int ordinal and defaulting to
 * LEVEL0; the enum accessors convert in each direction.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.eflow.info.ctrlinfo.todone.AbsDone;
import ralrotra.eflow.misc.UrgentLevel;

public class HP_Done extends AbsDone
	{

	private int urgentLevelInt = UrgentLevel.LEVEL0.ordinal;

	public UrgentLevel getUrgentLevel()
		{
		return UrgentLevel.valueOf(urgentLevelInt);
		}

	/**
	 * urgentLevel must not be null, since its ordinal is read directly.
	 */
	public void setUrgentLevel(UrgentLevel urgentLevel)
		{
		this.urgentLevelInt = urgentLevel.ordinal;
		}
	/**
	 * @return Returns the urgentLevelInt.
	 */
	public int getUrgentLevelInt()
		{
		return urgentLevelInt;
		}
	/**
	 * @param urgentLevelInt The urgentLevelInt to set.
	 */
	public void setUrgentLevelInt(int urgentLevelInt)
		{
		this.urgentLevelInt = urgentLevelInt;
		}
	}
