/*
 * Gives JDK 1.4-style constants a case-sensitive name and an int ordinal. A subclass registers its
 * constant array through clinit, and readResolve looks names up in the list that family() returns.
 * Ordering follows ordinals, while equality stays object identity.
 */
package ralrotra.basic.lang.enum14;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 枚举类的基类（JDK1.4风格）：每个常量有名称和整数序号。
 * 常量按对象身份比较（==），序号可以重复。
 */
public abstract class AbsEnum implements IEnum {

	private static final long serialVersionUID = 1L;

	//名称（valueOf(String)的键，区分大小写）
	public final String name;

	//序号（持久化使用的整数值）
	public final int ordinal;

	protected AbsEnum(String name, int ordinal) {
		this.name = name;
		this.ordinal = ordinal;
	}

	/**
	 * 子类静态初始化时调用：把每个常量按名称放入tagMap，返回按数组顺序的只读列表。
	 */
	protected static List clinit(AbsEnum[] values, Map tagMap) {
		for (int i = 0; i < values.length; i++) {
			// If two constants share a name, only the last one stays in tagMap.
			tagMap.put(values[i].name, values[i]);
		}
		// Wrapping a clone means later writes to the caller's array do not reach the returned
		// list.
		return Collections.unmodifiableList(Arrays.asList((Object[]) values.clone()));
	}

	public int value() {
		return ordinal;
	}

	public String getName() {
		return name;
	}

	//按序号比较
	public int compareTo(Object o) {
		int other = ((AbsEnum) o).ordinal;
		return ordinal < other ? -1 : (ordinal == other ? 0 : 1);
	}

	public String toString() {
		return name;
	}

	//反序列化时按名称换回本JVM中的常量，使==比较仍然成立
	protected Object readResolve() throws ObjectStreamException {
		List list = family();
		if (list != null) {
			for (Iterator it = list.iterator(); it.hasNext();) {
				AbsEnum e = (AbsEnum) it.next();
				if (e.name.equals(name)) {
					return e;
				}
			}
		}
		return this;
	}
}
