/*
 * Non-instantiable holder of shared string constants: two separators and the method name
 * "getInstance".
 */
package ralrotra;

public class RalroTra {
	private RalroTra() {

	}

	/**
	 * 各词组间分割采用该符号
	 */
	public static final String COMMON_STRING_SEPERATOR = ";";
	public static final String COMMON_CODE_NAME_SEPERATOR = "|";
	public static final String RALROTRA_CLASS_INSTANCE_GET_METHOD = "getInstance";

}
