/*
 * Defines the three ways a sender can be chosen, Single (0), Multi (1) and All (2), as fixed
 * instances registered through the inherited `clinit`. Only the string form of `valueOf` is
 * offered. Unlike the two sibling types, the constructor is protected, so a subclass can create
 * further instances.
 */
package ralrotra.eflow.misc.sendselect;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendSelectStyleType extends AbsEnum {

	private static final long serialVersionUID = 1L;
	
	private static final int SINGLE_INT = 0;
	private static final int MULTI_INT = 1;
	private static final int ALL_INT = 2;
	
	//--------------------------------------------------------------------------------
	private static final String SINGLE_STR = "Single";
	private static final String MULTI_STR = "Multi";
	private static final String ALL_STR = "All";
	//--------------------------------------------------------------------------------
	protected SendSelectStyleType(String name, int value) {
		super(name, value);
	}
	
	public final static SendSelectStyleType SINGLE = new SendSelectStyleType(SINGLE_STR, SINGLE_INT);
	
	public final static SendSelectStyleType MULTI = new SendSelectStyleType(MULTI_STR, MULTI_INT);
	
	public final static SendSelectStyleType ALL = new SendSelectStyleType(ALL_STR, ALL_INT);
	//--------------------------------------------------------------------------------
	
	private static final SendSelectStyleType[] values = { SINGLE, MULTI, ALL};
	
	//--------------------------------------------------------------------------------
	// 构建id域值为Map
	private static final Map tagMap = new HashMap();
	
	/**
	 * Runs after the three constants, the `values` array and `tagMap` have been initialised, which
	 * textual order guarantees. Moving this line above any of them would pass null.
	 */
	public static final List VALUES = clinit(values, tagMap);

	public List family() {
		return VALUES;
	}
	
	/**
	 * 按字符串,得到对应的选择方式
	 * @param name:
	 *            名称,String
	 */
	public static SendSelectStyleType valueOf(String name) {
		// An unknown name throws rather than returning null.
		Object obj = SendSelectStyleType.tagMap.get(name);
		if (obj == null) {
			throw new IllegalArgumentException("不合法的枚举字符串:" + name);
		} else {
			return (SendSelectStyleType) obj;
		}
	}

}
