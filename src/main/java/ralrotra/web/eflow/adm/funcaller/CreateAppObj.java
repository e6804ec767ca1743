/*
 * Creates an APPOBJ object beneath the parent given by "parentUN". It requires the parent, code
 * and name to be non-empty, and removes only parentUN from the request parameters. It then sends
 * the rest, including code and name, as the properties of a CREATE operation, printing the result
 * string or the error message.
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
* 描述:创建应用对象函数调用
*/
public class CreateAppObj extends AbsEFlowAdmFunCaller{
	public void act()throws ServletException, IOException{
		//设置输出流
		setPrintOut();
		//设置参数
		setParaMap();
		//获取父节点的标号
		String pUN=paraMap.getPropertyString("parentUN");
		//父节点标号为空
		if(StringUtil.isNullOrEmptyStr(pUN)){
			// Every validation failure closes the output and returns at once, so the operation is
			// built only when all three values are present.
			printErr("父节点UN为空");
			flushClosePrintOut();
			return ;
		}
		//移除父对象标签号
		paraMap.removeProperty("parentUN");
		//获取代码
		String code=paraMap.getPropertyString("code");
		//代码为空
		if(StringUtil.isNullOrEmptyStr(code)){
			printErr("代码为空");
			flushClosePrintOut();
			return ;
		}
		//获取名称
		String name=paraMap.getPropertyString("name");
		//名称为空
		if(StringUtil.isNullOrEmptyStr(name)){
			printErr("名称为空");
			flushClosePrintOut();
			return ;
		}
		IEOperation op=new EOperationByMap();
		op.setCommand(EFlowCommand.CREATE);
		// The object type fixes what kind of element the client creates under pUN; the parent is
		// sent separately from the properties.
		op.setParameter("objectType", EFlowTagType.APPOBJ);	
		op.setParameter("parentUN", pUN);
		op.setParameter("propertyMap", paraMap);	
		IResult r=this.getEFlowManClient().operate(op);
		if(r.isSuccess()){
			// The success output carries the result object's string, and a failure carries the
			// client's error message.
			printReturnSuc(r.toSGResult().getResultObjStr());
		}else{
			printErr(r.toSGResult().getErrMsg());
		}
		flushClosePrintOut();	
	}
}
