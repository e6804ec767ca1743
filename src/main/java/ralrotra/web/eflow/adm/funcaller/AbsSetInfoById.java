/*
 * Updates the process information of one object selected by the "id" request parameter. The id is
 * removed from the parameter map, and the map is then sent with the element type from the subclass
 * as a SET_PROCESSINFO operation. The output is flushed and closed on every path through setInfo.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.IResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.operation.EFlowCommand;
import ralrotra.eflow.tag.EFlowElementType;
import ralrotra.eoperation.EOperationByMap;
import ralrotra.eoperation.IEOperation;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
* 描述:根据Id设置对象信息抽象类
*/
abstract class AbsSetInfoById extends AbsEFlowAdmFunCaller{
	/**
	 * The type argument selects which kind of element the id refers to and is forwarded unchanged
	 * as "eflowElementType".
	 */
	public void setInfo(EFlowElementType type)throws ServletException, IOException{
		//设置参数
		setParaMap();
		//设置输出流
		setPrintOut();
		//获取对象ID
		String id=paraMap.getPropertyString("id");	
		//id为空
		if(StringUtil.isNullOrEmptyStr(id)){
			// An empty id stops the call before the client is reached, and the error is printed as
			// "ID为空".
			printErr("ID为空");
			flushClosePrintOut();
			return ;
		}	
		//把ID去除掉
		paraMap.removeProperty("id");
		IEOperation op=new EOperationByMap();
		op.setCommand(EFlowCommand.SET_PROCESSINFO);
		op.setParameter("id", id);	
		op.setParameter("eflowElementType", type);
		// The map holds every request parameter except "id", so each of them is sent as a property
		// to write.
		op.setParameter("propertyMap", paraMap);	
		IResult r=this.getEFlowManClient().operate(op);
		if(r.isSuccess()){
			//打印执行成功
			printReturnHead();
			printSucResult();
			// The serialised result object is added only when the client returned a non-null
			// result.
			if(!r.isNullResult())
				printOut.print(r.toSGResult().getSerializableResultObject().toString());
			printReturnTail();				
		}else{
			printErr(r.toSGResult().getErrMsg());
		}
		flushClosePrintOut();		
	}
}
