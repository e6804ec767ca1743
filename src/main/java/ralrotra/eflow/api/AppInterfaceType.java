package ralrotra.eflow.api;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * EFlow与应用系统的接口方式类型（枚举对象）
 * LOCAL -- 本地接口（EFlow部署于本地服务器或与应用系统在同一服务器上）
 * WEBSERVICE -- Webservice接口（EFlow与应用系统部署的服务器不是同一台服务器）
 */

public class AppInterfaceType extends AbsEnum
{
	private static final long serialVersionUID = 1L;
	private static final int LOCAL_INT = 0 ;
	private static final int WEBSERVICE_INT = 1 ;
	private static final String LOCAL_STR = "Local" ;
	private static final String WEBSERVICE_STR = "Webservice" ;
	/**
	 *  本地接口 ：Tag = 0
	 */
	public static final AppInterfaceType LOCAL = new AppInterfaceType( LOCAL_STR , LOCAL_INT );
	/**
	 *  WEBSERVICE接口 ：Tag = 1
	 */
	public static final AppInterfaceType WEBSERVICE = new AppInterfaceType( WEBSERVICE_STR, WEBSERVICE_INT );
	/**
	 * valueOf(int) indexes this array by tag, so each entry's position must equal its tag: LOCAL
	 * at 0, WEBSERVICE at 1. A new type must take the next tag and be appended.
	 */
	private static final AppInterfaceType[ ] values =
	{
		LOCAL , WEBSERVICE
	};
	/**
	 * This must be declared before VALUES because static fields initialise in text order and
	 * clinit receives it.
	 */
	private static final Map tagMap = new HashMap();
	/**
	 * 服用枚举对象时，直接调用VALUES即可，不涉及与调用实例化Class.
	 */
	public static final List VALUES = clinit( values , tagMap );

	/**
	 * 构造函数，由于采用了类枚举的实现方案，故构造函数被私有化
	 * @param s 对象名称
	 * @param anInt Tag
	 */
	private AppInterfaceType ( String s , int anInt )
	{
		super( s , anInt );
	}

	/**
	 * 返回该类枚举对象的所有对象
	 * @return List < AppInterfaceType >
	 */
	public List family ( )
	{
		return VALUES;
	}

	/**
	 * 由int型Tag得到枚举对象
	 * @param anInt Tag
	 * @return 枚举对象
	 */
	public static AppInterfaceType valueOf ( int anInt )
	{
		// Only 0 to values.length - 1 are accepted; for example, 2 or -1 throws
		// IllegalArgumentException.
		if ( anInt >= values.length || anInt < 0 )
			throw new IllegalArgumentException( anInt + "超出了范围" );
		return values[ anInt ];
	}
	
	/**
	 * 由对象名称得到该枚举类某对象
	 * @param s 对象名称
	 * @return 枚举对象
	 */
	public static AppInterfaceType valueOf ( String s )
	{
		// The lookup needs an exact key match, and an unknown or null string throws instead of
		// returning null.
		Object obj = tagMap.get( s );
		if ( obj == null )
			throw new IllegalArgumentException( "不合法的枚举字符串:" + s );
		return ( AppInterfaceType ) obj;
	} // end of method valueOf(String)

}// end of the enum class - AppInterfaceType
