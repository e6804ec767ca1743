/*
 * Deletes an execution variable class named by the className parameter through the EFlow manager
 * client and prints the returned SGResult. An empty name fails before any client call.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 删除执行变量类型。操作结果封装在SGResult中返回。<br>
 * 请求参数，className为执行变量类名。<br>
 */

public class DelEVarClass extends AbsEFlowAdmFunCaller{

	public void act()throws ServletException,IOException{
		setPrintOut();
		setParaMap();
		String name=paraMap.getPropertyString("className");
		if(StringUtil.isNullOrEmptyStr(name)){
			printFailReturn_fcOut("名称为空");
			return;
		}
		
		SGResult sr=getEFlowManClient().delEVarClass(name);
		printSGResult(sr);
	}
}
