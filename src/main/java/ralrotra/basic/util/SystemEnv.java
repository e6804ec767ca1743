/*
 * Exposes JVM system properties as static fields read once when the class loads, and compares the
 * running JDK's major version with a given version string. compareVersion reduces both strings to
 * an integer through majorVersion. isJDK13 computes its answer on first call and keeps it in
 * IS_JDK_13.
 */
package ralrotra.basic.util;

public class SystemEnv {

    public static String OS_NAME = System.getProperty("os.name");
    public static String FILE_SEPARATOR = System.getProperty("file.separator");
    /**
     * Derived from the separator, not from OS_NAME, and it relies on FILE_SEPARATOR being
     * initialised on the line above.
     */
    public static boolean IS_WINDOWS = SystemEnv.FILE_SEPARATOR.equals("\\");
    public static String LINE_SEPARATOR = System.getProperty("line.separator");
    public static String TEMP_DIR = System.getProperty("java.io.tmpdir");
    public static String PATH_SEPARATOR = System.getProperty("path.separator");

    public final static String JDK_VERSION = System.getProperty("java.version");
    /**
     * "GBK" is used only when the property is absent.
     */
    public final static String DEFAULT_ENCODING = System.getProperty(
            "file.encoding", "GBK");

    private SystemEnv() {
    }

    /**
     * Stays null until the first isJDK13 call stores the result.
     */
    private static Boolean IS_JDK_13 = null;

    /**
     * 判断当前jdk版本与指定版本字符串的大小
     * 
     * @param verStr
     * @return -1：当前版本小于所提供的版本号； 0：当前版本等于所提供的版本号； 1：当前版本大于所提供的版本号；
     */
    public static int compareVersion(String verStr) {
        // Only the major version is compared, e.g. "1.6.0_45" gives 6 and "11.0.2" gives 11. Both
        // strings need a digit where the major version starts, or this throws.
        Integer int1 = Integer.valueOf(majorVersion(JDK_VERSION));
        Integer int2 = Integer.valueOf(majorVersion(verStr));

        return int1.compareTo(int2);
    }

    private static int majorVersion(String ver) {
        // Skips the legacy "1." prefix, so "1.8.0_45" is read from index 2 and gives 8, while
        // "17.0.1" starts at 0.
        int start = ver.startsWith("1.") ? 2 : 0;
        int end = start;
        while (end < ver.length() && Character.isDigit(ver.charAt(end))) {
            end++;
        }
        // The digit run ends at the first non-digit, for example "11.0.2" gives substring(0, 2) =
        // "11".
        return Integer.parseInt(ver.substring(start, end));
    }

    public static boolean isJDK13() {
        if (IS_JDK_13 == null) {
            boolean b = JDK_VERSION.startsWith("1.3");
            IS_JDK_13 = b;
            return b;
        }
        return IS_JDK_13.booleanValue();
    }

}
