/*
 * Defines the four ways a list can be updated (Set, Remove, RemoveAll and Reset) as AbsEnum
 * constants. valueOf(int) maps an int back to its constant by indexing the values array.
 */
package ralrotra.eflow.operation;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetPLMode extends AbsEnum {

	private static final long serialVersionUID = 1L;

	/**
	 * The private constructor means the four constants below are the only instances.
	 */
	private SetPLMode(String name, int ordinal) {
		super(name, ordinal);
	}
	
	private static final String STR_SET="Set";
	private static final int INT_SET=0;
	public static final SetPLMode SET=new SetPLMode(STR_SET,INT_SET);


	private static final String STR_REMOVE="Remove";
	private static final int INT_REMOVE=1;
	public static final SetPLMode REMOVE=new SetPLMode(STR_REMOVE,INT_REMOVE);
	
	private static final String STR_REMOVEALL="RemoveAll";
	private static final int INT_REMOVEALL=2;
	public static final SetPLMode REMOVEALL=new SetPLMode(STR_REMOVEALL,INT_REMOVEALL);


	private static final String STR_RESET="Reset";
	private static final int INT_RESET=3;
	public static final SetPLMode RESET=new SetPLMode(STR_RESET,INT_RESET);
	
	private static SetPLMode[] values=new SetPLMode[]{
	    SET
	   ,REMOVE
	   ,REMOVEALL
	   ,RESET
	};
	
	private static final Map tagMap= new HashMap();
	public static final List VALUES=clinit(values,tagMap);

	
	public List family() {
		return VALUES;
	}
	
	/**
	 * Relies on each constant's int matching its position in values (SET 0, REMOVE 1, REMOVEALL 2,
	 * RESET 3). So valueOf(2) returns REMOVEALL, while -1 or 4 throws IllegalArgumentException
	 * with a message that begins with the tag.
	 */
	public static SetPLMode valueOf(int tag){
		if(tag<values.length && tag>=0){
			return values[tag];
		}
		else{
			throw new IllegalArgumentException(tag+"超出了范围");
		}
	}
}
