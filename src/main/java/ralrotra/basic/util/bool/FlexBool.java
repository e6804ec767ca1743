/*
 * Holds one boolean that setTrue and setFalse change in place and that isTrue and isFalse read
 * back.
 */
package ralrotra.basic.util.bool;

/**
 * <p>
 * 布尔对象类
 * </p>
 * 可以直接对布尔值进行修改
 */
public class FlexBool {

	private boolean bool;

	public FlexBool(boolean bool) {
		this.bool = bool;
	}

	public void setTrue() {
		this.bool = true;
	}

	public void setFalse() {
		this.bool = false;
	}

	public boolean isTrue() {
		return this.bool;
	}

	public boolean isFalse() {
		return !this.bool;
	}
}
