/*
 * Base for EFlow administration command handlers. It adds one administration client shared by
 * every handler, and a printIResult that picks the reply form from the kind of result. The client
 * must be created through initialize before any handler asks for it.
 */
package ralrotra.web.eflow.adm;

import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.admclient.EFlowAdmClientFactory;
import ralrotra.eflow.admclient.IEFlowAdmClient;
import ralrotra.web.common.funcaller.AbsFunCaller;
import ralrotra.web.common.util.ServletResultUtil;

public abstract class AbsEFlowAdmFunCaller extends AbsFunCaller{
    protected static final String UNIQUE_NAME = "UniqueName";
    
    /**
     * Static, so all handler instances share one client; getEFlowManClient returns null until
     * initialize has run.
     */
    private static IEFlowAdmClient managerClient = null;
    
    public AbsEFlowAdmFunCaller(){
        // nouse
    }
    
    /**
     * A simple result becomes a bare success or failure reply. Any other result is turned into an
     * SGResult, whose success object, or error code and message, form the reply. The writer stays
     * open.
     */
    public void printIResult(final IResult result){
        if(result.isSimpleResult()){
            if(result.isSuccess()){
                printReturnSuc();
            }
            else{
                printReturnFail();
            }
        }
        else{
            SGResult sr = result.toSGResult();
            printSGResult(sr);
        }
    }
    
    /**
     * Writes a full failure reply with the message but does not flush or close the writer.
     */
    public void printErr(final String errMsg){
        ServletResultUtil.printErr(printOut,errMsg);
    }
    
    public void printReturnHead(){
        ServletResultUtil.printReturnHead(printOut);
    }
    
    public void printReturnTail(){
        ServletResultUtil.printReturnTail(printOut);
    }
    
    public void printSGResult(final SGResult sgResult){
        ServletResultUtil.printSGResult(printOut,sgResult);
    }
    
    public void printSucResult(final String result){
        ServletResultUtil.printSucResult(printOut,result);
    }
    
    public void printSucResult(){
        ServletResultUtil.printSucResult(printOut);
    }
    
    public void printReturnFail(){
        printReturnHead();
        
        ServletResultUtil.printFailResult(printOut);
        
        printReturnTail();
    }
    
    public void printReturnSuc(){
        printReturnHead();
        
        ServletResultUtil.printSucResult(printOut);
        
        printReturnTail();
    }
    
    public void printReturnSuc(final String info){
        printReturnHead();
        
        ServletResultUtil.printSucResult(printOut);
        if(StringUtil.isNotNullEmptyStr(info)){
            printOut.print(info);
        }

        printReturnTail();
    }
    
    protected IEFlowAdmClient getEFlowManClient(){
        return managerClient;
    }
    /**
     * Called from EFlowAdmServlet.init; once a client exists, later calls keep it.
     */
    public static void initialize(){
        if(managerClient == null){
            managerClient = EFlowAdmClientFactory.createAdmClient();
        }
    }
}
