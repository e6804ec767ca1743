/*
 * Creates a RES object under the node named by parentUN. parentUN, code and name must all be
 * non-empty, and the first missing one is reported and ends the request. The remaining request
 * properties become the propertyMap of a CREATE operation sent to the EFlow manager client, and
 * its result is printed.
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
 * 创建资源(RES)对象。<br>
 * 请求参数为创建资源过程中需要的全部属性属性对。<br>
 */

public class CreateRes extends AbsEFlowAdmFunCaller{

	public void act()throws ServletException,IOException{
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
		
		IEOperation op=new EOperationByMap(); 
		op.setCommand(EFlowCommand.CREATE);
		op.setParameter("objectType", EFlowTagType.RES);
		op.setParameter("parentUN", pUN);
		op.setParameter("propertyMap", paraMap);
		
		// The output is flushed and closed after printIResult on this path, just as each error
		// path closes it after printErr.
		IResult r=getEFlowManClient().operate(op);		
		printIResult(r);
		
		flushClosePrintOut();
	}
}
