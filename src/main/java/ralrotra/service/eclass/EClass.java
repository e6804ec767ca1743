/*
 * Runs class loading as a named service. Static helpers load a class by name through a fresh
 * EClassLoader and wrap the outcome in a GResult. startService picks an IClassTool implementation
 * from the ClassTool.Class property, defaulting to ClassToolByASM1, and keeps it for newSubClass,
 * which calls that tool directly.
 */
package ralrotra.service.eclass;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.ClassUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.service.AbsService;
import ralrotra.service.eclass.impl.asm1.ClassToolByASM1;

public class EClass extends AbsService{

    public static final String SERVICE_NAME = "EClass" ;

    public static final String FILE_TYPE = ".class" ;

    private static final EClass instance = new EClass() ;

    private EClass(){}

    /**
     * 获取系统级别的EClass实例
     */
    public static EClass getInstance() {
        return instance;
    }

    /**
     * 获取系统级别的Class路径<br>
     * 请通过getInstance().getPath()实现和本方法相同的效果
     */
    public static String getClassPath() {
        return instance.getPath() ;
    }

    /**
     * Each call returns a new loader, so loadClass never reuses one between calls.
     */
    public static ClassLoader newEClassLoader() {
        return new EClassLoader() ;
    }

    /**
     * Any exception from the loader, such as a missing class, comes back as a failure result
     * naming the class rather than being thrown.
     */
    public static GResult loadClass(String className) {
        Class theClass ;
        try {
            theClass = newEClassLoader().loadClass(className) ;
        }
        catch (Exception ex) {
            return GResult.newFailureResult("EClass加载类" + className + "失败", ex) ;
        }
        return GResult.newSuccessResult(theClass) ;
    }

    /*************************
     * 子类扩展工具相关
     *************************/

    // 类工具
    private IClassTool tool ;

    public static final String PROPERTY_NAME_CLASSTOOL_CLASS = "ClassTool.Class" ;

    public static final String DEFAULT_CLASSTOOL_CLASS = ClassToolByASM1.class.getName() ;

    /**
     * Returns at once when already active, unless a whole restart is asked for. Clearing active
     * first means any failure below leaves the service inactive.
     */
    public IResult startService(boolean reWholeStart) {
        if (active && !reWholeStart) {
            return SimpleResult.SUCCESS ;
        }
        active = false ;

        String className = getProperty(PROPERTY_NAME_CLASSTOOL_CLASS,
                DEFAULT_CLASSTOOL_CLASS) ;
        if (StringUtil.isNullOrEmptyStr(className)) {
            GResult gr = GResult.newFailureResult("没有设定IClassTool"
                    + "的实现类").addErrMsgPreStr("服务EClass失败").toGResult() ;
            getMyLogger().logErr(gr) ;
            return gr ;
        }

        GResult gr0 = ClassUtil.getInstanceOfClass(className) ;
        if (gr0.isFailure()) {
            gr0.addErrMsgPreStr("服务EClass失败") ;
            getMyLogger().logErr(gr0) ;
            return gr0 ;
        }

        // The cast throws ClassCastException if the configured class does not implement
        // IClassTool, and that exception is not caught here.
        tool = (IClassTool) gr0.getResultObject() ;

        active = true ;
        getMyLogger().logSysInfo("服务EClass启动完毕") ;
        return SimpleResult.SUCCESS ;
    }

    /**
     * tool is null until startService has succeeded, so calling this earlier throws
     * NullPointerException.
     */
    public GResult newSubClass(String subClassName, String parentClassName) {
        return tool.newSubClass(subClassName, parentClassName) ;
    }

    public IResult stopService(boolean shutdownNow) {
        return SimpleResult.SUCCESS ;
    }

    public String getName() {
        return SERVICE_NAME ;
    }

}
