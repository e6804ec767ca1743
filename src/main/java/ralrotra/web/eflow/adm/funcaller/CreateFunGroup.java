/*
 * Creates a FUNGROUP object by the same steps as the other create callers. parentUN, code and name
 * must be non-empty, and parentUN is taken out of paraMap. The rest is sent as the property map of
 * a CREATE operation.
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

public class CreateFunGroup extends AbsEFlowAdmFunCaller{

	@Override
	public void act() throws ServletException, IOException {
		setParaMap();
		setPrintOut();
		
		String pUN=paraMap.getPropertyString("parentUN");
		if(StringUtil.isNullOrEmptyStr(pUN)){
			printErr("父节点UN为空");
			flushClosePrintOut();
			return;
		}
		
		//去除UN属性
		paraMap.removeProperty("parentUN");
		
		// code and name stay inside paraMap after their checks, so they reach the manager as
		// ordinary properties.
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
		op.setParameter("objectType", EFlowTagType.FUNGROUP);
		op.setParameter("parentUN", pUN);
		op.setParameter("propertyMap", paraMap);
		
		// The manager's result, success or failure, is handed to printIResult before the output is
		// flushed and closed.
		IResult r=getEFlowManClient().operate(op);		
		printIResult(r);
		flushClosePrintOut();
		
	}

}
