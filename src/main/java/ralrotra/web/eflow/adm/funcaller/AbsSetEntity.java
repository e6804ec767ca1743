/*
 * Sets properties on the combination named by the "un" request parameter. After the parameters are
 * read, "un" is taken out of the parameter map and the map is sent as a SET operation. A success
 * is printed between a return head and tail, and a failure is printed as an error message.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.IResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.operation.EFlowCommand;
import ralrotra.eoperation.EOperationByMap;
import ralrotra.eoperation.IEOperation;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
* 描述:设置实例信息抽象类
*/
abstract class AbsSetEntity extends AbsEFlowAdmFunCaller{
	/**
	 * Requires a non-empty "un"; otherwise it prints "组合代码为空" and closes the output without
	 * calling the client.
	 */
	public void act()throws ServletException, IOException{
		//设置参数
		setParaMap();
		//设置输出流
		setPrintOut();
		//获取组合标签号
		String un=paraMap.getPropertyString("un");	
		//组合代码为空
		if(StringUtil.isNullOrEmptyStr(un)){
			printErr("组合代码为空");
			flushClosePrintOut();
			return ;
		}	
		//把组合代码去除掉
		paraMap.removeProperty("un");
		// The operation carries un separately and the remaining request parameters as the property
		// map; because "un" was removed just above, it is not treated as a property to set.
		IEOperation op=new EOperationByMap();
		op.setCommand(EFlowCommand.SET);
		op.setParameter("un", un);
		op.setParameter("propertyMap", paraMap);	
		IResult r=this.getEFlowManClient().operate(op);
		if(r.isSuccess()){
			//打印执行成功
			printReturnHead();
			printSucResult();
			// The result object is serialised into the body only when the result is not null, so
			// an empty success still prints head, success flag and tail.
			if(!r.isNullResult())
				printOut.print(r.toSGResult().getSerializableResultObject().toString());
			printReturnTail();				
		}else{
			printErr(r.toSGResult().getErrMsg());
		}
		flushClosePrintOut();		
	}
}
