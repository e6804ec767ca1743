/*
 * Builds IEFlowAdmClient instances by reflectively instantiating the class named in
 * ADM_CLASS_LOCAL through ClassUtil.newInstanceOfClass.
 */
package ralrotra.eflow.admclient;

import ralrotra.basic.result.GResult;
import ralrotra.basic.util.ClassUtil;

/*===============================================================
 * 本类用于创建EFlowAdmClient的实例
 =============================================================== 

 */
public class EFlowAdmClientFactory {

    /** 直接基于数据库的EFlowAdmClient的实现类全路径 */
    private final static String ADM_CLASS_LOCAL = "ralrotra.eflow.admclient.impl.local.AdmClientLocal";

    private EFlowAdmClientFactory() {

    }

    /**
     * <p>
     * 创建基于直接数据库的IEFlowAdmClient的实现实例
     * </p>
     * 
     * @return IEFlowAdmClient 的实现实例
     */
    public static IEFlowAdmClient createAdmClientLocal() {
        GResult gr = ClassUtil.newInstanceOfClass(ADM_CLASS_LOCAL);
        // The result object is cast without a type check, so an instance of another type throws
        // ClassCastException, and a null result object is returned as null.
        return (IEFlowAdmClient) gr.getResultObject();
    }

    /**
     * <p>
     * 创建IEFlowAdmClient的实现实例
     * </p>
     * 
     * @return IEFlowAdmClient 的实现实例
     */
    public static IEFlowAdmClient createAdmClient() {
        // Always returns the database-based implementation.
        return createAdmClientLocal();
    }

}
