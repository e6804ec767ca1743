/*
 * Equality helper that compares two many-to-many pairs entity by entity via ClassUtil.isEquals.
 */
package ralrotra.basic.misc.manytomany;

import ralrotra.basic.util.ClassUtil;

public class ManyToManyUtil {
	private ManyToManyUtil() {
	}

	public static boolean equalsWith(IManyToMany thisObj, Object thatObj) {
		if (null == thisObj && null == thatObj) {
			return true;
		} else if (null == thisObj || null == thatObj) {
			return false;
		}

		IManyToMany that = null;
		// A non-IManyToMany argument fails the cast, and the caught ClassCastException makes the
		// result false.
		try {
			that = (IManyToMany) thatObj;
		} catch (Exception e) {
			return false;
		}

		if (ClassUtil.isEquals(thisObj.getEntityA(), that.getEntityA())
				&& ClassUtil
						.isEquals(thisObj.getEntityB(), that.getEntityB())) {
			return true;
		} else {
			return false;
		}

	}
}
