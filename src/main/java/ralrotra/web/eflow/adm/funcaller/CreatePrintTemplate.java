/*
 * Creates a PRINTTEMPLATE object below a parent. It checks parentUN, code and name for presence
 * and removes parentUN from the request properties. It then sends a CREATE operation with the
 * parent and the remaining properties to the EFlow manager client.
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

public class CreatePrintTemplate extends AbsEFlowAdmFunCaller{

	@Override
	public void act() throws ServletException, IOException {
		// Both setup calls come before the first check, since printErr writes to the output and
		// each check reads paraMap.
		setPrintOut();
		setParaMap();
		
		String pUN=paraMap.getPropertyString("parentUN");
		if(StringUtil.isNullOrEmptyStr(pUN)){
			printErr("父节点UN为空");
			flushClosePrintOut();
			return;
		}
		
		//去除UN属性
		paraMap.removeProperty("parentUN");
		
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
		op.setParameter("objectType", EFlowTagType.PRINTTEMPLATE);
		op.setParameter("parentUN", pUN);
		op.setParameter("propertyMap", paraMap);
		
		IResult r=getEFlowManClient().operate(op);		
		printIResult(r);
		flushClosePrintOut();
		
	}

}
