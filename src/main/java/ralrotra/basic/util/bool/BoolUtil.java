/*
 * Converts between boolean, int and string flags. Any non-zero int counts as true, booleans become
 * "Y"/"N" or 1/0, and strings count as true only for "Y" in either case or "1".
 */
package ralrotra.basic.util.bool;

public class BoolUtil {

	public static final int TRUE_INT = 1;
	public static final int FALSE_INT = 0;

	public static final String TRUE_STR_Y = "Y";
	public static final String FALSE_STR_N = "N";

	public static final String TRUE_STR_1 = "1";
	public static final String FALSE_STR_0 = "0";

	private BoolUtil() {
	}

	
	public static boolean isFalse(int i){
		if (i == FALSE_INT) {
			return true;
		}else{
			return false;
		}
	}
	
	
	public static boolean isTrue(int i) {
		// Example: -1 and 2 both give true, and only 0 gives false.
		if (i != FALSE_INT) {
			return true;
		}else{
			return false;
		}
	}


	public static String boolToStr(boolean b) {
		return b ? TRUE_STR_Y : FALSE_STR_N;
	}

	public static boolean strToBool(String str) {
		// The constants are the receivers, so a null str gives false without an exception.
		if (TRUE_STR_Y.equalsIgnoreCase(str) || TRUE_STR_1.equals(str)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean intToBool(int i) {
		if (i != FALSE_INT) {
			return true;
		} else {
			return false;
		}
	}

	public static int boolToInt(boolean b) {
		return b ? TRUE_INT : FALSE_INT;
	}

}
