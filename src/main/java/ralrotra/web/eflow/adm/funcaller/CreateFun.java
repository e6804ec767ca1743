/*
 * Creates a FUN object under a given parent. Request parameters are loaded into paraMap, and
 * parentUN, code and name are checked in that order. A CREATE operation carrying the remaining
 * properties then goes to the EFlow manager client, and its result is printed.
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
 * 创建功能(FUN)对象。<br>
 * 请求参数为创建功能过程中需要的全部属性属性对。<br>
 */

public class CreateFun extends AbsEFlowAdmFunCaller{

	public void act()throws ServletException,IOException{
		setParaMap();
		setPrintOut();
		
		String pUN=paraMap.getPropertyString("parentUN");
		// An empty or missing parentUN stops the request before code or name are looked at; the
		// error is printed and the output closed before returning.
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
		op.setParameter("objectType", EFlowTagType.FUN);
		op.setParameter("parentUN", pUN);
		// paraMap is passed with parentUN already removed, so the parent travels only as its own
		// parameter.
		op.setParameter("propertyMap", paraMap);
		
		IResult r=getEFlowManClient().operate(op);		
		printIResult(r);
		flushClosePrintOut();
	}
}
