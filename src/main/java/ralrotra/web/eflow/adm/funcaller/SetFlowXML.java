/*
 * Stores the XML of a flow or subflow. It first checks the form of the UN and the version, then
 * sends a SET_FLOWXML operation carrying the UN, with the remaining request parameters as the
 * property map. Output follows the same success and failure layout as the flow version setter,
 * printing the result object only when one is present.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.IResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.operation.EFlowCommand;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eoperation.EOperationByMap;
import ralrotra.eoperation.IEOperation;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class SetFlowXML extends AbsEFlowAdmFunCaller {
    @Override
    public void act() throws ServletException, IOException{
        setParaMap();
        setPrintOut();
        String un = paraMap.getPropertyString("un");
        if(StringUtil.isNullOrEmptyStr(un)){
            printErr("流程组合代码为空");
            flushClosePrintOut();
            return;
        }
        // un is removed before the map is sent, and the type check below uses the local copy.
        paraMap.removeProperty("un");
        // Only UNs whose derived tag type is FLOW or SUBFLOW are accepted; any other form gets a
        // failure reply and nothing is sent.
        if(EFlowTagType.getTypeFromTagName(un) != EFlowTagType.FLOW && EFlowTagType.getTypeFromTagName(un) != EFlowTagType.SUBFLOW){
            printFailReturn_fcOut("错误的组合代码形式");
            return;
        }
        int flowVersion = paraMap.getPropertyInt("version");
        // A version of 0 is rejected, while any other value stays in paraMap and reaches the
        // operation inside propertyMap.
        if( flowVersion == 0){
            printFailReturn_fcOut("错误的版本号");
            return;
        }
       
        IEOperation op = new EOperationByMap();
        op.setCommand(EFlowCommand.SET_FLOWXML);
        op.setParameter("un", un);
        op.setParameter("propertyMap", paraMap);
        IResult r = getEFlowManClient().operate(op);
        if(r.isSuccess()){
            printReturnHead();
            printSucResult();
            if(!r.isNullResult()){
                printOut.print(r.toSGResult().getSerializableResultObject().toString());
            }
            printReturnTail();
        }else{
            printErr(r.toSGResult().getErrMsg());
        }
        flushClosePrintOut();
    }
}
