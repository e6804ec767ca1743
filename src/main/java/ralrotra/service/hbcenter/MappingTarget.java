package ralrotra.service.hbcenter;

/**
 * ORM映射目标实体类<br>
 * <p>功能：<br>
 * 1.便于HBCenter对ORM映射目标快速处理</p>
 */
public class MappingTarget {
	/** 类型 */
	private MappingTargetType type;
	/** 目标 */
	private Object target;
	
	/**
	 * 构造函数
	 * @param type 指定的类型
	 * @param target 指定的目标对象
	 * 			如果MTYPE_XML，则是XML文件名<br>
	 * 			如果MTYPE_CLASS，则是Class<br>
	 */
	public MappingTarget(MappingTargetType type, Object target) {
		this.type = type;
		this.target = target;
	}
	
	/** 以字符形式获取目标 */
	public String getTargetString() {
		// Throws NullPointerException when the target is null.
		return target.toString();
	}
	
	/** 以Class形式获取目标 */
	public Class getTargetClass() {
		// Valid only for MTYPE_CLASS targets. Any other object throws ClassCastException.
		return (Class)target;
	}

	/** 以Object形式获取目标 */
	public Object getTarget() {
		return target;
	}

	/** 获取MappingTarget类型 */
	public MappingTargetType getType() {
		return type;
	}
	
}
