/*
 * Builds IDs from the 32 hex digits of a random UUID by removing its four hyphens.
 */
package ralrotra.basic.util;

import java.util.UUID;

/**
 * ID辅助类
 */
public final class IdUtil {

	private IdUtil() {
	}

	/**
	 * 生成32位十六进制的全局唯一ID（随机UUID去掉"-"）；seed只是调用方的对象，不影响结果
	 */
	public static String generateGUID(Object seed) {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
