/*
 * Fixed set of action types, each with a display name and an integer tag. A type is looked up by
 * tag through the values array or by name through tagMap, and VALUES comes from AbsEnum's clinit
 * over both.
 */
package ralrotra.service.edownload.edclass;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动作类型
 */
public class EDActionType extends AbsEnum{

    private static final long serialVersionUID = 1L;
    private static final int NONE_INT = 0 ;
    private static final int REG_INT = 1 ;
    private static final int HOSTS_INT = 2 ; 
    private static final int OCX_INT = 3 ;
    private static final int RUN_INT = 4 ;
    
    private static final String NONE_STR = "None" ;
    private static final String REG_STR = "Reg" ;
    private static final String HOSTS_STR = "Hosts" ;
    private static final String OCX_STR= "Ocx" ;
    private static final String RUN_STR = "Run" ;
    
    private EDActionType(String name, int tag){
        super(name, tag) ;
    }

    /**
     * 无动作
     */
    public static final EDActionType NONE = new EDActionType(NONE_STR, NONE_INT) ;
    
    /**
     * 注册表
     */
    public static final EDActionType REG = new EDActionType(REG_STR, REG_INT) ;
    
    public static final EDActionType HOSTS = new EDActionType(HOSTS_STR,HOSTS_INT) ;
    
    public static final EDActionType OCX = new EDActionType(OCX_STR,OCX_INT) ;
    
    public static final EDActionType RUN = new EDActionType(RUN_STR,RUN_INT) ;
    
    public List family() {
        return VALUES;
    }
    
    /**
     * Tags must equal array positions because valueOf(int) indexes by tag, so tag 3 gives
     * values[3], which is OCX. The array must be declared after the constants, or static
     * initialization would fill it with nulls.
     */
    private static final EDActionType[] values = { 
        NONE, REG, HOSTS, OCX, RUN
    } ;
    
    public static EDActionType valueOf(int tag) {
        // Tags 0 to 4 are valid; 5 or -1 throws IllegalArgumentException.
        if (tag >= values.length || tag < 0) {
            throw new IllegalArgumentException(tag + "超出了范围") ;
        }
        return values[tag] ;
    }

    private static final Map tagMap = new HashMap() ;
    
    public static EDActionType valueOf(String name) {
        Object v = tagMap.get(name) ;
        if (v == null) {
            throw new IllegalArgumentException("不合法的枚举字符串:" + name) ;
        }
        return (EDActionType)v ;
    }
    
    /**
     * Declared last so that values and tagMap already exist when clinit receives them; placed
     * earlier, it would get null.
     */
    public static final List VALUES = clinit(values, tagMap) ;
    
}
