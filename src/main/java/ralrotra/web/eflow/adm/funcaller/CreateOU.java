/*
 * Creates an OU object beneath an existing parent. After loading paraMap and the output writer, it
 * requires parentUN, code and name and strips parentUN from the properties. It then submits a
 * CREATE operation of type OU to the EFlow manager client and prints whatever result comes back.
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
 * 创建OU对象。<br>
 * 请求参数为创建OU过程中需要的全部属性属性对。<br>
 */

public class CreateOU extends AbsEFlowAdmFunCaller{

	public void act()throws ServletException,IOException{
		setParaMap();
		setPrintOut();
		
		// Example: parentUN=X, code=A, name=B sends X as the parentUN parameter and a property map
		// holding code A, name B and any other request fields.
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
		op.setParameter("objectType", EFlowTagType.OU);
		op.setParameter("parentUN", pUN);
		op.setParameter("propertyMap", paraMap);
		
		IResult r=getEFlowManClient().operate(op);		
		printIResult(r);
		
		flushClosePrintOut();
		
	}
}
