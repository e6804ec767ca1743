/*
 * Builds IEFlowClient instances either by reflectively loading a local implementation class or by
 * delegating to the XFire web-service client.
 */
package ralrotra.eflow.client;

import ralrotra.basic.result.GResult;
import ralrotra.basic.util.ClassUtil;
import ralrotra.eflow.client.impl.xfirews.EFlowClientByXFireWebservice;

/**
 * EFlow客户端创建工厂
 */

public class EFlowClientFactory
{
    /**
     * A private constructor keeps the factory static-only.
     */
    private EFlowClientFactory( )
    {
        ;
    }

    /**
     * 用于创建本地连接客户端
     */
    public static IEFlowClient createLocalClient( )
    {
        // Loading by class name means this factory holds no compile-time reference to the local
        // client class.
        GResult gr = ClassUtil.newInstanceOfClass( CLIENT_CLASS_LOCAL );
        return (IEFlowClient) gr.getResultObject( );
    }

    /**
     * 用于创建XFire Webservice连接客户端
     * 
     * @param wsUrl Webservice路径
     */
    public static IEFlowClient createXFireWebserviceClient( String wsUrl )
    {
        return EFlowClientByXFireWebservice.newClient( wsUrl );
    }

    private static final String CLIENT_CLASS_LOCAL = "ralrotra.eflow.client.impl.local.EFlowClientLocal";

}
