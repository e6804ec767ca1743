/*
 * Prints the process information of one object, looked up by an id from the request. The caller
 * picks which request parameter holds the id through idKey, and picks the root and child element
 * types that are passed to getProcessInfo. The result is written as an SGResult.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.tag.EFlowElementType;
import ralrotra.web.common.util.ServletResultUtil;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
* 描述:根据Id获取信息抽象类
*/
public abstract class AbsGetInfoById extends AbsEFlowAdmFunCaller{
	//获取指定的节点信息
	protected void getInfo(String idKey,EFlowElementType rootType,EFlowElementType childrenType)throws ServletException,IOException{
		//设置参数
		setParaMap();
		//设置输出流
		setPrintOut();		
		//获取对象ID
		String id=paraMap.getPropertyString(idKey);	
		//id为空
		if(StringUtil.isNullOrEmptyStr(id)){
			// A missing id is reported as an error, and the output is flushed and closed before
			// returning, so no lookup is made.
			ServletResultUtil.printErr(printOut, "没有指定对象ID");
			flushClosePrintOut();
			return ;
		}	
		//根据ID读取实例信息
		SGResult sr=getEFlowManClient().getProcessInfo(id, rootType, childrenType);
		// A failed and a successful result are both printed through printSGResult.
		if(sr.isFailure()){
			printSGResult(sr);
		}else{
			//根据返回结果打印
			printSGResult(sr);
			flushClosePrintOut();
		}
		flushClosePrintOut();
	}
}
