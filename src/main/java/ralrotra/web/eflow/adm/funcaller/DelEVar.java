/*
 * Deletes one execution variable identified by className and code, both required. It calls delEVar
 * on the EFlow manager client and prints the returned SGResult.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 删除执行变量。<br>
 * 请求参数，className为执行变量类名，code是执行变量代码。<br>
 */

public class DelEVar extends AbsEFlowAdmFunCaller{

	public void act()throws ServletException,IOException{
		setPrintOut();
		setParaMap();
		String className=paraMap.getPropertyString("className");
		if(StringUtil.isNullOrEmptyStr(className)){
			printFailReturn_fcOut("变量类型名称为空");
			return;
		}
		// className is checked first, so a request missing both reports only the class name error.
		String code=paraMap.getPropertyString("code");
		if(StringUtil.isNullOrEmptyStr(code)){
			printFailReturn_fcOut("变量代码为空");
			return;
		}
		
		SGResult sr=getEFlowManClient().delEVar(className, code);
		printSGResult(sr);
	}
}
