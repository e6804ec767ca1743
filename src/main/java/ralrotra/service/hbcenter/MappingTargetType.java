/*
 * Defines five mapping-target kinds (XML, CLASS, PATH, JAR, RESOURCE) as singleton instances built
 * on AbsEnum, each holding a tag string and an int code. The instances go into an array in code
 * order and are handed, with a shared tag map, to clinit, which builds the public VALUES list;
 * valueOf resolves a tag through that map.
 */
package ralrotra.service.hbcenter;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 映射文件类型。
 */
public class MappingTargetType extends AbsEnum {
	private static final long serialVersionUID = 1L;
	
	private static final int XML_INT = 0;
	private static final int CLASS_INT = 1;
	private static final int PATH_INT = 2;
	private static final int JAR_INT = 3;
	private static final int RESOURCE_INT = 4;
	
	private static final String XML_STR = "XML";
	private static final String CLASS_STR = "CLASS";
	private static final String PATH_STR = "PATH";
	private static final String JAR_STR = "JAR";
	private static final String RESOURCE_STR = "RESOURCE";
	
	/**
	 * XML
	 */
	public static final MappingTargetType MTYPE_XML = new MappingTargetType(XML_STR, XML_INT);
	/**
	 * 类文件
	 */	
	public static final MappingTargetType MTYPE_CLASS = new MappingTargetType(CLASS_STR, CLASS_INT);
	/**
	 * 目录
	 */	
	public static final MappingTargetType MTYPE_PATH = new MappingTargetType(PATH_STR, PATH_INT);
	/**
	 * JAR文件
	 */	
	public static final MappingTargetType MTYPE_JAR = new MappingTargetType(JAR_STR, JAR_INT);
	/**
	 * 资源中的XML文件
	 */	
	public static final MappingTargetType MTYPE_RESOURCE = new MappingTargetType(RESOURCE_STR, RESOURCE_INT);
	
	/**
	 * Must be declared after the five constants and before VALUES, because static fields
	 * initialize in textual order and clinit would otherwise receive null entries or a null map.
	 * Array positions match the int codes 0 to 4.
	 */
	private static final MappingTargetType[] values = {MTYPE_XML, MTYPE_CLASS, MTYPE_PATH, MTYPE_JAR, MTYPE_RESOURCE};
	private static final Map tagMap = new HashMap();
	
	/**
	 * 类型列表。
	 */	
	public static final List VALUES = clinit(values, tagMap);

	private MappingTargetType(String name, int ordinal) {
		super(name, ordinal);
	}

	public List family() {
		return VALUES;
	}

	public static MappingTargetType valueOf(String tag) {
		MappingTargetType type = (MappingTargetType) tagMap.get(tag);
		// An unknown non-null tag throws IllegalArgumentException carrying the tag. A null tag
		// never throws and just returns whatever the map lookup gives.
		if ((type == null) && (tag != null)) {
			throw new IllegalArgumentException(tag);
		}
		
		return type;
	}
}
