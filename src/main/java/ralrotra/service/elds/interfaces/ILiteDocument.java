package ralrotra.service.elds.interfaces;

import ralrotra.basic.property.EProperty;
import ralrotra.basic.property.EPropertyMap;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

/**
 * 轻量级文档集服务中的最核心接口。<br>
 * 
 * LiteDocument是轻量级文档的管理类。LiteDocument包含一组Item。<br>
 */
public interface ILiteDocument {
	/**
	 * 获取文档id
	 */
	String getId();

	/**
	 * 获取此文档的唯一代码
	 */
	String getCode();
	
	/**
	 * 获取文档创建时间
	 */
	Date getCreatedTime();

	/**
	 * 获取文档最后一次修改时间
	 */
	Date getLastModifiedTime();

	/**
	 * 获取其父亲ILiteDocSet集合
	 */
	ILiteDocSet getParentDocSet();
	
	/**
	 * 根据code获取相应的ILiteItem
	 * @param code 该项的唯一的code
	 * @param create 该项不存在时是否创建
	 */
	ILiteItem getItem(String code, boolean create);

	/**
	 * 根据code获取相应的ILiteItem，是get函数的简化。
	 * 
	 * @param code 该项的唯一的code
	 */
	ILiteItem getItem(String code);

	/**
	 * 根据code创建一个ILiteItem。
	 * 
	 * @param code 该项的唯一的code
	 */
	ILiteItem createItem(String code);

	/**
	 * 当前文档中是否包含指定Code为code的ILiteItem项
	 * 
	 * @param code ILiteItem的唯一code
	 */
	boolean hasItem(String code);

	/**
	 * 通过EProperty为相应的轻量级文档设置某个值
	 */
	ILiteDocument setItemValue(EProperty property);
	
	/**
	 * 设置字符串值字段
	 */
	ILiteDocument setItemValueString (String fieldName, String fieldValue);
	
	/**
	 * 设置日期字段
	 */
	ILiteDocument setItemValueDate (String fieldName, Date fieldValue);
	
	/**
	 * 设置数字字段值
	 */
	ILiteDocument setItemValueBigDecimal (String fieldName, BigDecimal fieldValue);
	
	/**
	 * 设置整型字段值
	 */
	ILiteDocument setItemValueInt (String fieldName, int fieldValue);
	
	/**
	 * 设置布尔字段
	 */
	ILiteDocument setItemValueBool (String fieldName, boolean fieldValue);
	

	/**
	 * 删除指定field的Item
	 * @return 返回this
	 */
	ILiteDocument removeItem(String code);

	/**
	 * 删除所有的Item
	 * @return 返回this
	 */
	ILiteDocument removeAllItem();

	/**
	 * 将轻量级的LiteDocument内容转换为EPropertyMap
	 */
	EPropertyMap toEPropertyMap();

	/**
	 * 将该文档从轻量级文档集中移除。
	 */
	boolean remove();

	/**
	 * 保存该文档到LiteDocSet中。
	 */
	boolean save();

	/**
	 * 该文档是否尚未保存
	 */
	boolean isTransient();
	
	/**
	 * 获取Item迭代器
	 */
	Iterator getItemIterator();
}
