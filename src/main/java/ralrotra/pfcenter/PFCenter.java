/*
 * Singleton service that reads semicolon-separated listener class names from its InterfaceClass
 * property when started. It hands them to a PFCenterUtil, which callers reach through getUtil to
 * broadcast organisation and user events.
 */
package ralrotra.pfcenter;

import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.service.AbsService;

/**
 * 提供人员机构框架的调用常用接口
*/
public class PFCenter extends AbsService {
    /**
     * 服务名字
     */
    public static final String SERVICE_NAME = "PFCenter";

    /**
     * 项目接口类路径属性名
     */
    public static final String PERSON_FRAMEWORK_CLASS = "InterfaceClass";

    private static final PFCenter instance = new PFCenter();

    private PFCenterUtil util;




    /**
     * get instance
     *
     * @return PFCenter
     */
    public static PFCenter getInstance() {
        return instance;
    }

    /**
     * get service name
     *
     * @return String
     */
    public String getName() {
        return SERVICE_NAME;
    }

    /**
     * start service
     *
     * @param MustReStart boolean
     * @return IResult
     */
    public IResult startService(boolean MustReStart) {
        // An active service that is not forced to restart returns at once, keeping the existing
        // util.
        if (this.active && !MustReStart) {
            return SimpleResult.SUCCESS;
        }
        active=false;
        //初始化服务

        String interfaceClasses = getProperty(PERSON_FRAMEWORK_CLASS);
        getMyLogger().logSysInfo("PFCenter接口类："+interfaceClasses);
        // Without the property the service stays inactive, but it still reports success. Any util
        // built by an earlier start is left in place.
        if(interfaceClasses!=null){
            util = new PFCenterUtil();
            util.setPfArray(interfaceClasses.split(";"));
            active=true;
        }

        return SimpleResult.SUCCESS;
    }

    /**
     * stop service
     *
     * @param MustReStart boolean
     * @return IResult
     */
    public IResult stopService(boolean MustReStart) {
        // Stopping does nothing and leaves active and util unchanged.
        return SimpleResult.SUCCESS;
    }

    /**
     * get util
     *
     * @return PFCenterUtil
     */
    public static PFCenterUtil getUtil() {
        // This is null until startService finds the property.
        return instance.util;
    }


}
