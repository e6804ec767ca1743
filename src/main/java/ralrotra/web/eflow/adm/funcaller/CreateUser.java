/*
 * Creates a USER object under the parent in parentUN. Only parentUN and name are required; code is
 * not checked. sysUNList is optional and is pulled out of the property map so it can be sent as a
 * separate parameter.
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
 * 创建用户(User)对象。<br>
 * 请求参数为创建用户过程中需要的全部属性属性对。<br>
 */
public class CreateUser extends AbsEFlowAdmFunCaller{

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
		
		String sysList=paraMap.getPropertyString("sysUNList");
		// sysUNList is removed whether or not it was present, so it never reaches the manager
		// inside propertyMap.
		paraMap.removeProperty("sysUNList");
		
		String name=paraMap.getPropertyString("name");
		if(StringUtil.isNullOrEmptyStr(name)){
			printErr("名称为空");
			flushClosePrintOut();
			return;
		}
		
		IEOperation op=new EOperationByMap(); 
		op.setCommand(EFlowCommand.CREATE);
		op.setParameter("objectType", EFlowTagType.USER);
		op.setParameter("parentUN", pUN);
		op.setParameter("propertyMap", paraMap);
		// An empty or absent list is left out of the operation rather than sent as an empty
		// parameter.
		if(StringUtil.isNotNullEmptyStr(sysList)){
			op.setParameter("sysUNList", sysList);
		}
		
		IResult r=getEFlowManClient().operate(op);		
		printIResult(r);
		
		flushClosePrintOut();
	}
}
