package ralrotra.etag;

import ralrotra.basic.sequence.IHasSequenceNum;

import java.io.Serializable;

/**
 * <p>Title: 扩展标签接口</p>
 * 
 */
public interface IETag extends Serializable, IHasSequenceNum {
	/**
	 * 得到标签类型
	 * 
	 * @return IETagType 类型
	 */
	IETagType getType();

	/**
	 * 得到编码
	 * 
	 * @return String 编码
	 */
	String getCode();

	/**
	 * 得到名称
	 * 
	 * @return String 名称
	 */
	String getName();

	/**
	 * 得到简称
	 * 
	 * @return String 简称
	 */
	String getAlias();

	/**
	 * 获取唯一名称
	 * 
	 * @return String 唯一名称
	 */
	String getUniqueName();

	/**
	 * 获取全名称
	 * 
	 * @return String 全名称
	 */
	String getFullName();

	/**
	 * 获得父标签
	 * 
	 * @return 父标签
	 */
	IETag getParent();
}
