/*
 * Runs as a named service that selects and holds the workflow client used by
 * EFlowDispatchWebservice. getInstance() returns the one instance created when the class loads.
 * startService reads the InnerClient property, and when it is empty or equals "local" in any
 * letter case, it stores a local client from EFlowClientFactory in the static field that
 * getInnerClient() returns.
 */
package ralrotra.eflow.webdispach;

import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.client.EFlowClientFactory;
import ralrotra.eflow.client.IEFlowClient;
import ralrotra.service.AbsService;

public class EFlowWebDispatch extends AbsService
{
    private static final String SERVICE_NAME = "EFlowWebDispatch"; 
    
    private static final String INNER_CLIENT_TYPE_PROPERTY_NAME = "InnerClient";
    
    private static final String INNER_CLIENT_LOCAL = "local";
    
    private static final String INNER_CLIENT_EJB3 = "ejb3";
    
    /**
     * Static and shared by every caller of getInnerClient(); only startService assigns it.
     */
    private static IEFlowClient innerClient;

    private static EFlowWebDispatch instance = new EFlowWebDispatch();
    
    private EFlowWebDispatch()
    {
        
    }
    
    public static EFlowWebDispatch getInstance()
    {
        return instance;
    }
    
    public String getName()
    {
        return SERVICE_NAME;
    }

    public static IEFlowClient getInnerClient()
    {
        return innerClient;
    }

    public IResult startService(boolean force)
    {
        // A forced start on an active service skips this return and recreates the local client.
        if( isActive() && !force)
        {
            return SimpleResult.SUCCESS;
        }
        
        String clientType = this.getProperty(INNER_CLIENT_TYPE_PROPERTY_NAME);
        
        // Any other value, "ejb3" included, leaves innerClient as it was.
        if( !StringUtil.isNullOrEmptyStr(clientType) && !INNER_CLIENT_LOCAL.equalsIgnoreCase(clientType) )
        {
            // no inner client is created for the ejb3 type
            if(INNER_CLIENT_EJB3.equalsIgnoreCase(clientType) )
            {
                
            }
        }
        else
        {
            innerClient = EFlowClientFactory.createLocalClient();
        }
  
        return SimpleResult.SUCCESS;
    }

    public IResult stopService(boolean force)
    {
        return SimpleResult.SUCCESS;
    }

}
