/*
 * Holds the attribute names shared by the item and version XML elements and by the property maps
 * passed to the server, so writing, reading and request keys stay aligned. It also holds a version
 * separator string.
 */
package ralrotra.service.edownload;

/**
 * ED常量
 */
public class EDConst {
    
    private EDConst(){}
    
    /**
     * 版本分割符
     */
    public static final String VERSION_SEPERATOR = "." ;
    
    public static final String ATT_TYPE = "type";

    public static final String ATT_ID = "id";

    public static final String ATT_SN = "sn";

    public static final String ATT_APP = "app";

    public static final String ATT_DESC = "desc";

    public static final String ATT_VERSION = "version";

    public static final String ATT_CREATEDTIME = "createdTime";

    public static final String ATT_UPDATETIME = "updateTime";

    public static final String ATT_UPDATEBY = "updateBy";

    public static final String ATT_NEEDUPDATE = "needUpdate";

    public static final String ATT_OS = "os";

    public static final String ATT_ACTION = "action";

    public static final String ATT_ACTIONFILENAME = "actionFileName";

    public static final String ATT_DESTPATH = "destPath";

    public static final String ATT_DESTFILE = "destFile";
    
    public static final String ATT_COMPRESS = "compress" ;

    /**
     * A non-empty url decides whether a new version joins the item's sorted version list.
     */
    public static final String ATT_URL = "url";
    
    public static final String ATT_FILE = "file" ;
}
