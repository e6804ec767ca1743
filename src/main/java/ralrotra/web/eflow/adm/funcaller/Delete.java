/*
 * Deletes an object by its UN through the EFlow manager client's delete call. An empty un
 * parameter is reported, and the output is closed without calling the client.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.IResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 删除对象，参数只有UN。<br>
 */

public class Delete extends AbsEFlowAdmFunCaller{

	public void act()throws ServletException,IOException{
		setParaMap();
		setPrintOut();
		
		String un=paraMap.getPropertyString("un");
		if(StringUtil.isNullOrEmptyStr(un)){
			printErr("UN为空");
			flushClosePrintOut();
			return;
		}
		
		IResult r=getEFlowManClient().delete(un);
		printIResult(r);
	}
}
