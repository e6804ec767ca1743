/*
 * Two singleton choices for how several instances of a subflow run: the one tagged "subsequent" is
 * documented as parallel and "sequence" as one after another. values feeds clinit along with
 * tagMap to build VALUES, and valueOf(String) resolves a tag through tagMap or throws.
 */
package ralrotra.eflow.server.impl.flowxml.xenum;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 允许多个实例时的顺序类型
 */
public class SubflowExecuteType extends AbsEnum {
	private static final long serialVersionUID = -6027670477183421000L;

	private static final int SUBSEQUENT_INT = 0;
	private static final int SEQUENCE_INT = 1;
	
	private static final String SUBSEQUENT_STR = "subsequent";
	private static final String SEQUENCE_STR = "sequence";
	/**
	 * 构造方法
	 * @param name
	 * @param ordinal
	 */
	protected SubflowExecuteType(String name, int ordinal) {
		super(name, ordinal);
	}
	/**并行**/
	public static final SubflowExecuteType SUBSEQUENT = new SubflowExecuteType(SUBSEQUENT_STR, SUBSEQUENT_INT);
	/**顺序**/
	public static final SubflowExecuteType SEQUENCE = new SubflowExecuteType(SEQUENCE_STR, SEQUENCE_INT);
	
	/**
	 * Declared after the two constants so both are non-null when the array is built.
	 */
	private static final SubflowExecuteType[] values =  new SubflowExecuteType[]{SUBSEQUENT, SEQUENCE};
	private static final Map tagMap = new HashMap();
	public static final List VALUES = clinit(values, tagMap);
	
	public static SubflowExecuteType valueOf(String enumAsString) {
		   Object ret = tagMap.get(enumAsString);
		   if (ret == null) throw new IllegalArgumentException("不合法的枚举字符串:" + enumAsString);
			return (SubflowExecuteType) ret;
	}
	   
	public List family() {
		return VALUES;
	}

}
