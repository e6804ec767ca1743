/*
 * Fixed set of download content types (TrayShell, App, Other) with integer tags. A type is
 * resolved by tag through the values array or by name through tagMap.
 */
package ralrotra.service.edownload.edclass;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载内容的类型
 */
public class EDType extends AbsEnum{

    private static final long serialVersionUID = 1L;

    private static final int TRAYSHELL_INT = 0 ;
    
    private static final int APP_INT = 1 ;
    
    private static final int OTHER_INT = 2 ;
    
    private static final String TRAYSHELL_STR = "TrayShell" ;
    
    private static final String APP_STR = "App" ;
    
    private static final String OTHER_STR = "Other" ;
    
    private EDType(String name, int tag) {
        super(name, tag) ;
    }
    
    public List family() {
        return VALUES ;
    }

    /**
     * 托盘外壳上的小应用程序
     */
    public static final EDType TRAYSHELL = new EDType(TRAYSHELL_STR, TRAYSHELL_INT) ;

    /**
     * 应用程序
     */
    public static final EDType APP = new EDType(APP_STR, APP_INT) ;
    
    /**
     * 其它
     */
    public static final EDType OTHER = new EDType(OTHER_STR, OTHER_INT) ;
    
    /**
     * The array is indexed by tag, so each constant's tag must match its position: tag 1 gives
     * APP. It is built after the constants so it holds no nulls.
     */
    private static final EDType[] values = { TRAYSHELL, APP, OTHER } ;
    
    public static EDType valueOf(int tag) {
        if (tag >= values.length || tag < 0) {
            throw new IllegalArgumentException(tag + "超出了范围") ;
        }
        return values[tag] ;
    }

    private static final Map tagMap = new HashMap() ;
    
    /**
     * addEDItem_P passes the type attribute here, so an unknown name throws
     * IllegalArgumentException.
     */
    public static EDType valueOf(String name) {
        Object v = tagMap.get(name) ;
        if (v == null) {
            throw new IllegalArgumentException("不合法的枚举字符串:" + name) ;
        }
        return (EDType)v ;
    }
    
    /**
     * Must stay after values and tagMap, which clinit takes as inputs.
     */
    public static final List VALUES = clinit(values, tagMap) ;
}
