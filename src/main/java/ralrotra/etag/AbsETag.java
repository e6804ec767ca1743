package ralrotra.etag;

/**
 * <p>Title: ETag抽象类</p>
 * 
 */
public abstract class AbsETag implements IETag {

  /**
   * 获得hashcode
 * @return 整型
   */
  public int hashCode() {
    // Falls back to the name when there is no unique name yet.
    if (getUniqueName() == null) {
      return getName().hashCode();
    }
    else {
      return getUniqueName().hashCode();
    }

  }

  /**
   * 相等判断
 * @param obj Object
 * @return 布尔值
   */
  public boolean equals(Object obj) {
	  if (obj== null) 
		  return false;
    // Equality rests only on the unique name. An argument that is not an IETag is never equal.
    if (!(obj instanceof IETag))
      return false;
    IETag tag = (IETag) obj;
    if (this.getUniqueName() == null)
      return this == obj;
    return this.getUniqueName().equals(tag.getUniqueName());
  }

  /**
   * 获得字符串的表达，String表达的是唯一名称
 * @return 字符串
   */
  public String toString() {
    return getUniqueName();
  }

}
