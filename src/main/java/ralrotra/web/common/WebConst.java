/*
 * Shared web constants; the private constructor keeps the class from being instantiated.
 */
package ralrotra.web.common;

public class WebConst {
    // 文本类型（无格式）
    public static final String CONTENT_TYPE_TEXT_PLAIN = "text/plain";

    // 命令项
    public static final String COMMAND = "command";

    private WebConst() {

    }
}
