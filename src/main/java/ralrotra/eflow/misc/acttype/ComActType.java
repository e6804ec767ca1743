/*
 * Declares three constants, BUTTON, HIDDEN and FLAG, with tags 0 to 2 matching their order in
 * values; valueOf(int) maps a tag back to its constant.
 */
package ralrotra.eflow.misc.acttype;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComActType extends AbsEnum{
	
	private static final long serialVersionUID = 5456118653114924146L;

	private static final int BUTTON_INT = 0;
	private static final int HIDDEN_INT = 1;
	private static final int FLAG_INT = 2;
	
	private static final String BUTTON_STR = "Button";
	private static final String HIDDEN_STR = "Hidden";
	private static final String FLAG_STR = "Flag";
	
	private ComActType(String name, int tag){
		super(name, tag);
	}
	
	public static final ComActType BUTTON = new ComActType(ComActType.BUTTON_STR, ComActType.BUTTON_INT);
	public static final ComActType HIDDEN = new ComActType(ComActType.HIDDEN_STR, ComActType.HIDDEN_INT);
	public static final ComActType FLAG = new ComActType(ComActType.FLAG_STR, ComActType.FLAG_INT);
	
	/**
	 * Placed after the constants so static initialization fills it with live instances; VALUES and
	 * tagMap both come from the clinit call on it.
	 */
	private static final ComActType[] values = new ComActType[]{BUTTON, HIDDEN, FLAG};
	private static final Map tagMap = new HashMap();
	public static final List VALUES = AbsEnum.clinit(values, tagMap);
	
	public List family() {return VALUES;}
	
	/**
	 * Bounds-checked array lookup: tag 2 gives FLAG, while tag 3 throws IllegalArgumentException.
	 */
	public static ComActType valueOf(int tag){
		if(tag >= values.length || tag < 0) throw new IllegalArgumentException(String.valueOf(tag) + "超出了范围");
		return values[tag];
	}
	
}
