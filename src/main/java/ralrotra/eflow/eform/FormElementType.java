/*
 * Defines a fixed set of five form element kinds as enum-like constants built on AbsEnum, each
 * with a name and an ordinal from 0 to 4. Lookup by ordinal goes through the values array. Lookup
 * by name goes through tagMap, which clinit receives together with values when VALUES is built
 * during class initialization. Static fields initialize in textual order, so the declaration order
 * below matters.
 */
package ralrotra.eflow.eform;

import ralrotra.basic.lang.enum14.AbsEnum;
import ralrotra.basic.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormElementType extends AbsEnum {
    /**
     * Private, so no other class can create instances.
     */
    private FormElementType(String name, int ordinal) {
        super(name,ordinal);
    }

    /**
     * These ordinals must equal each constant's index in values, because valueOf(int) indexes that
     * array directly.
     */
    private static int INT_SUBFORM = 0;
    private static int INT_ACTION = 1; 
    private static int INT_TEXT = 2;
    private static int INT_PROPERTY= 3;
    private static int INT_DYNAMICTEXT = 4;
    
    private static String STR_ACTION = "Action";
    public static FormElementType ACTION = new FormElementType(STR_ACTION, INT_ACTION);

    private static String STR_SUBFORM = "SubForm";
    public static FormElementType SUBFORM = new FormElementType(STR_SUBFORM, INT_SUBFORM);
    
    private static String STR_TEXT = "Text";
    public static FormElementType TEXT = new FormElementType(STR_TEXT, INT_TEXT);
    
    private static String STR_PROPERTY = "Property";
    public static FormElementType PROPERTY = new FormElementType(STR_PROPERTY, INT_PROPERTY);
    
    private static String STR_DYNAMICTEXT = "DynamicText";
    public static FormElementType DYNAMICTEXT = new FormElementType(STR_DYNAMICTEXT, INT_DYNAMICTEXT);

    /**
     * The order SUBFORM, ACTION, TEXT, PROPERTY, DYNAMICTEXT matches ordinals 0 to 4. Reordering
     * would make valueOf(3) return something other than PROPERTY.
     */
    private static final FormElementType[] values = new FormElementType[]{SUBFORM,ACTION,TEXT, PROPERTY, DYNAMICTEXT};
    private static int maxOrdinal = values.length - 1;
    /**
     * Must stay declared before VALUES. clinit runs when VALUES is initialized, and a map declared
     * later would still be null at that point.
     */
    private static final Map tagMap = new HashMap();
    public static final List VALUES = clinit(values, tagMap);
    
    /**
     * Returns null for null or empty names without a lookup, and null for any name not held in
     * tagMap.
     */
    public static FormElementType valueOf(String name) {
		if (StringUtil.isNullOrEmptyStr(name))
			return null;
		return (FormElementType) tagMap.get(name);
	}

	/**
	 * The bound maxOrdinal is 4, so valueOf(4) gives DYNAMICTEXT, while -1 or 5 give null.
	 */
	public static FormElementType valueOf(int ordinal) {
		if (ordinal < 0 || ordinal > maxOrdinal)
			return null;
		return values[ordinal];
	}

	public List family() {
		return VALUES;
	}
    
    private static final long serialVersionUID = 1L;
}
