/*
 * Asks the manager client to create an extended variable class named by the "className" request
 * parameter, and prints the resulting SGResult.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
* 描述:创建扩展变量类
*/
public class CreateEVarClass extends AbsEFlowAdmFunCaller{
	public void act()throws ServletException, IOException{
		//设置输出流
		setPrintOut();
		//设置参数并获取扩展类的名称
		setParaMap();
		String name=paraMap.getPropertyString("className");
		if(StringUtil.isNullOrEmptyStr(name)){
			// An empty class name is reported through the _fcOut failure print, and no client call
			// is made.
			printFailReturn_fcOut("名称为空");
			return ;
		}
		//调用方法进行创建
		SGResult sr=this.getEFlowManClient().createEVarClass(name);
		// The client's SGResult is printed as it is, whether it succeeded or failed.
		printSGResult(sr);
	}
}
