package ralrotra.service.elds.interfaces;

import ralrotra.basic.property.EDataType;
import ralrotra.basic.property.EProperty;

import java.math.BigDecimal;
import java.util.Date;

/**
 * ILiteDocument包含的数据项，包含属性代码、值和类型。
 * 
 */
public interface ILiteItem {
	/* 访问字段 */
	String getCode();

	/* 访问字段类型 */
	EDataType getDataType();

	/* 获取字符串值 */
	String getValueString();

	/* 获取整数值 */
	int getValueInt();
	
	/* 获取布尔值 */
	boolean getValueBool();

	/* 获取日期值 */
	Date getValueDate();

	/* 获取高精度值 */
	BigDecimal getValueBigDecimal();

	/* 设置字符串值 */
	void setValueString(String value);
	
	/* 设置整数值 */
	void setValueInt(int value);

	/* 设置高精度值 */
	void setValueBigDecimal(BigDecimal value);

	/* 设置日期值 */
	void setValueDate(Date value);

	/* 设置布尔值 */
	void setValueBool(boolean value);

	/* 设置Item值 */
	void setValue(EProperty property);

	/* 获取父LiteDoucment */
	ILiteDocument getParentDoc();
	
	/* 将当前ILiteItem转换为属性 */
	EProperty toEProperty();
}
