/*
 * Creates a P-User object that ties a parent node to an actual user. parentUN and actUserUN are
 * the required fields, and errors go through printFailReturn_fcOut. Unlike the other create
 * callers, code and name are not checked here.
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
 * 创建个人用户(P-User)对象。<br>
 * 请求参数为创建个人用户(P-User)过程中需要的全部属性属性对，parentUN代表父节点UN，actUserUN代表实际用户的UN。<br>
 */
public class CreatePUser extends AbsEFlowAdmFunCaller{

	public void act()throws ServletException,IOException{
		setParaMap();
		setPrintOut();
		String pUN=paraMap.getPropertyString("parentUN");
		if(StringUtil.isNullOrEmptyStr(pUN)){
			printFailReturn_fcOut("父节点UN为空");
			return;
		}
		paraMap.removeProperty("parentUN");
		
		// actUserUN is read after parentUN is removed but stays in paraMap, so it reaches the
		// manager both as its own parameter and inside the property map.
		String actUserUN=paraMap.getPropertyString("actUserUN");
		if(StringUtil.isNullOrEmptyStr(actUserUN)){
			printFailReturn_fcOut("实际用户UN为空");
			return;
		}
		
		IEOperation op=new EOperationByMap();
		op.setCommand(EFlowCommand.CREATE);
		op.setParameter("objectType", EFlowTagType.PUSER);
		op.setParameter("parentUN", pUN);
		op.setParameter("actUserUN", actUserUN);
		op.setParameter("propertyMap", paraMap);
		
		IResult r=getEFlowManClient().operate(op);		
		printIResult(r);
		
		flushClosePrintOut();
	}
}
