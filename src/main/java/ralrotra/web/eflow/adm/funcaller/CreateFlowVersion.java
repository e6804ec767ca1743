/*
 * Creates a FLOWVERSION for the flow identified by the "un" request parameter. It sends un and the
 * full parameter map as a CREATE operation, and prints the result string or the error message.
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

/**
* 描述:创建版本
*/
public class CreateFlowVersion extends AbsEFlowAdmFunCaller{
	public void act()throws ServletException, IOException{
		//设置输出流
		setPrintOut();
		//设置参数
		setParaMap();
		//获取流程的标号
		String un=paraMap.getPropertyString("un");	
		//流程标号为空
		if(StringUtil.isNullOrEmptyStr(un)){
			// Without a flow UN no operation is sent, and the output is closed after the error is
			// printed.
			printErr("流程UN为空");
			flushClosePrintOut();
			return ;
		}
		IEOperation op=new EOperationByMap();
		op.setCommand(EFlowCommand.CREATE);
		op.setParameter("objectType",EFlowTagType.FLOWVERSION);
		// Unlike parentUN in the other creators, "un" is not removed, so it is sent both as its
		// own parameter and inside the property map.
		op.setParameter("un",un);	
		op.setParameter("propertyMap",paraMap);	
		IResult r=this.getEFlowManClient().operate(op);
		if(r.isSuccess()){
			// The new version's result object is printed as a string on success.
			printReturnSuc(r.toSGResult().getResultObjStr());
		}else{
			printErr(r.toSGResult().getErrMsg());
		}
		flushClosePrintOut();		
	}
}
