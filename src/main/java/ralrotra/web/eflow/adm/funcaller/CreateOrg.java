/*
 * Creates a top-level organization (O) object; no parentUN is read or sent, and only code and name
 * are required. On success it writes its own response instead of using printIResult: the return
 * head, the success marker, the serialized result object when the result is not null, and the
 * tail. On failure it prints the result's error message.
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
 * 创建组织(O)对象。<br>
 * 请求参数为创建组织过程中需要的全部属性属性对。<br>
 */

public class CreateOrg extends AbsEFlowAdmFunCaller{

	@Override
	public void act() throws ServletException, IOException {
		setParaMap();
		setPrintOut();
		
		String code=paraMap.getPropertyString("code");
		if(StringUtil.isNullOrEmptyStr(code)){
			printErr("代码为空");
			flushClosePrintOut();
			return;
		}
		
		String name=paraMap.getPropertyString("name");
		if(StringUtil.isNullOrEmptyStr(name)){
			printErr("名称为空");
			flushClosePrintOut();
			return;
		}
		
		IEOperation op=new EOperationByMap(); 
		op.setCommand(EFlowCommand.CREATE);
		op.setParameter("objectType", EFlowTagType.O);
		op.setParameter("propertyMap", paraMap);
		
		IResult r=getEFlowManClient().operate(op);
		
		//特殊的返回格式，成功时附带返回的结果对象
		if(r.isSuccess()){
			printReturnHead();
			printSucResult();
			// A successful result may carry no object; then only the head, success marker and tail
			// are written.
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
