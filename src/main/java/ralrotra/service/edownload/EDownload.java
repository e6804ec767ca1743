/*
 * Download service whose start loads the XML store behind EDServerByDom4J. A failed load is logged
 * with the service name and leaves the service inactive.
 */
package ralrotra.service.edownload;

import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.service.AbsService;
import ralrotra.service.edownload.impl.dom4j.EDServerByDom4J;

/**
 * 下载服务
 */
public class EDownload extends AbsService{

    public static final String SERVICE_NAME = "EDownload" ;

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
        // Without a whole restart an active service is left as is. Otherwise active is cleared, so
        // it becomes true only after initialize succeeds again.
        if (active && !reWholeStart) {
            return SimpleResult.SUCCESS ;
        }
        active = false ;
        IResult r = EDServerByDom4J.getInstance().initialize() ;
        if (r.isFailure()) {
            return getMyLogger().logErr(r.toGResult().addErrMsgPreStr("启动服务" + SERVICE_NAME + "失败")) ;
        }
        active = true ;
        return SimpleResult.SUCCESS ;
    }

    @Override
    public IResult stopService(boolean shutdownNow) {
        return SimpleResult.SUCCESS ;
    }
}
