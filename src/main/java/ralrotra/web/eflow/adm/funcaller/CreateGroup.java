/*
 * Creates a GROUP object below the parent named by parentUN. The request is checked field by
 * field: parentUN, then code, then name. The first empty one produces an error message and ends
 * the call. Otherwise a CREATE operation with objectType GROUP, the parent UN and the remaining
 * properties is sent to the EFlow manager client.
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
 * 创建组(G)对象。<br>
 * 请求参数为创建组过程中需要的全部属性属性对。<br>
 */
public class CreateGroup extends AbsEFlowAdmFunCaller{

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
		
		// EOperationByMap holds the command and named parameters, and objectType names the kind of
		// object to create.
		IEOperation op=new EOperationByMap(); 
		op.setCommand(EFlowCommand.CREATE);
		op.setParameter("objectType", EFlowTagType.GROUP);
		op.setParameter("parentUN", pUN);
		op.setParameter("propertyMap", paraMap);
		
		IResult r=getEFlowManClient().operate(op);		
		printIResult(r);
		flushClosePrintOut();
		
	}
}
