/*
 * Creates an OPTIONGROUP object under the parent given by parentUN. It follows the same
 * check-then-create sequence as the other create callers, with parentUN, code and name required.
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
 * 创建选项组(OptionGroup)对象。<br>
 * 请求参数为创建选项组过程中需要的全部属性属性对。<br>
 */
public class CreateOptionGroup extends AbsEFlowAdmFunCaller{

	public void act()throws ServletException, IOException {
		// Both setup calls must finish before the first check, since printErr writes to the output
		// and the checks read paraMap.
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
		
		// This is reached only when all three required fields are present; the operation gets
		// objectType OPTIONGROUP and the trimmed paraMap.
		IEOperation op=new EOperationByMap(); 
		op.setCommand(EFlowCommand.CREATE);
		op.setParameter("objectType", EFlowTagType.OPTIONGROUP);
		op.setParameter("parentUN", pUN);
		op.setParameter("propertyMap", paraMap);
		
		IResult r=getEFlowManClient().operate(op);
		printIResult(r);
		flushClosePrintOut();
	
	}
}
