/*
 * Enumerates five follow-up behaviours tagged 0 to 4 in the order of values, and converts tags and
 * name strings back to the shared constants. Only ANOTHERACT needs extra data: FollowingAct writes
 * its target actId for that type alone, and starts every instance at DEFAULT.
 */
package ralrotra.eflow.misc.followingact;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowingActType extends AbsEnum {
	
	private FollowingActType(String name, int tag){
		super(name, tag);
	}
	
	private static final long serialVersionUID = 1L;
	
	private static final int DEFAULT_INT = 0;//执行默认动作
	private static final int NOTHING_INT = 1;//忽略默认动作
	private static final int CLOSE_INT = 2;//关闭默认动作面板，一般不允许返回关闭
	private static final int RELOAD_INT = 3;//重载当前链接
	private static final int ANOTHERACT_INT = 4;//执行另外一个行动，需指定actId
	
	private static final String DEFAULT_STR = "Default";
	private static final String NOTHING_STR = "Nothing";
	private static final String CLOSE_STR = "Close";
	private static final String RELOAD_STR = "Reload";
	private static final String ANOTHERACT_STR = "AnotherAct";
	
	public static final FollowingActType DEFAULT = new FollowingActType(
			FollowingActType.DEFAULT_STR, FollowingActType.DEFAULT_INT);
	public static final FollowingActType NOTHING = new FollowingActType(
			FollowingActType.NOTHING_STR, FollowingActType.NOTHING_INT);
	public static final FollowingActType CLOSE = new FollowingActType(
			FollowingActType.CLOSE_STR, FollowingActType.CLOSE_INT);
	public static final FollowingActType RELOAD = new FollowingActType(
			FollowingActType.RELOAD_STR, FollowingActType.RELOAD_INT);
	public static final FollowingActType ANOTHERACT = new FollowingActType(
			FollowingActType.ANOTHERACT_STR, FollowingActType.ANOTHERACT_INT);
	
	/**
	 * Keep this after the constants and in tag order, since valueOf(int) returns values[tag];
	 * moving ANOTHERACT ahead of RELOAD would make tag 4 return RELOAD.
	 */
	private static final FollowingActType[] values = new FollowingActType[]{
		DEFAULT, NOTHING, CLOSE, RELOAD, ANOTHERACT};
	private static final Map tagMap = new HashMap();
	public static final List VALUES = AbsEnum.clinit(values, tagMap);
	
	public List family() {return VALUES;}
	
	/**
	 * Tag 1 gives NOTHING; 5 or any negative tag throws IllegalArgumentException.
	 */
	public static FollowingActType valueOf(int tag){
		if(tag >= values.length || tag < 0) throw new IllegalArgumentException(String.valueOf(tag) + "超出了范围");
		return values[tag];
	}
	
	/**
	 * A non-null result is cast because tagMap is a raw Map; a string with no entry throws rather
	 * than returning null.
	 */
	public static FollowingActType valueOf(String tagStr){
		Object result = tagMap.get(tagStr);
		if(result == null) throw new IllegalArgumentException("不合法的枚举字符串:" + tagStr);
		return (FollowingActType)result;
	}
}
