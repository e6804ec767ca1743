package ralrotra.service.edownload;

import ralrotra.basic.result.IResult;
import ralrotra.service.AbsService;

/**
 * 下载服务
 */
public class EDownload extends AbsService{

    public static final String SERVICE_NAME = "EDownload" ;

    /**
     * EDServerByDom4J builds its ed.xml path from this instance's getPath() and logs its errors
     * through this instance's logger.
     */
    private static EDownload instance = new EDownload() ;

    private EDownload(){}

    public static EDownload getInstance() {
        return instance ;
    }

    public String getName() {
        return SERVICE_NAME ;
    }

    @Override
    public IResult startService(boolean reWholeStart) {
        return null ;
    }

    @Override
    public IResult stopService(boolean shutdownNow) {
        return null ;
    }
}
