/*
 * Sends every request parameter, without validation, as an ADD_PROCESSINFO operation for a TASK
 * element. It prints the outcome in the head, success and tail format.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.IResult;
import ralrotra.eflow.operation.EFlowCommand;
import ralrotra.eflow.tag.EFlowElementType;
import ralrotra.eoperation.EOperationByMap;
import ralrotra.eoperation.IEOperation;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class CloneTask extends AbsEFlowAdmFunCaller{
	public void act()throws ServletException, IOException{
		//设置参数
		setParaMap();
		//设置输出流
		setPrintOut();			
		// No key is removed or checked, so whatever identifies the task to clone must travel
		// inside the property map.
		IEOperation op=new EOperationByMap();
		op.setCommand(EFlowCommand.ADD_PROCESSINFO);	
		op.setParameter("eflowElementType", EFlowElementType.TASK);
		op.setParameter("propertyMap", paraMap);	
		IResult r=this.getEFlowManClient().operate(op);
		if(r.isSuccess()){
			//打印执行成功
			printReturnHead();
			printSucResult();
			// The result object is printed only when present; a failure prints the client's error
			// message instead.
			if(!r.isNullResult())
				printOut.print(r.toSGResult().getSerializableResultObject().toString());
			printReturnTail();				
		}else{
			printErr(r.toSGResult().getErrMsg());
		}
		flushClosePrintOut();		
	}
}
