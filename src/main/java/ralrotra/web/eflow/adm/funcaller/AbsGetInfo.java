/*
 * Handles a request to fetch the details of one combination identified by its "un" request
 * parameter. It reads the request parameters and opens the output stream, checks that the tag type
 * derived from "un" matches the type the subclass asks for, and prints the manager client's
 * result.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
* 描述:获取信息抽象方法
*/
public abstract class AbsGetInfo extends AbsEFlowAdmFunCaller{
	/**
	 * 描述:获取信息
	 * @param type 需要操作的组合类型
	 */
	protected void getInfo(EFlowTagType type)throws ServletException,IOException{
		//设置参数
		setParaMap();
		//设置输出流
		setPrintOut();
		//获取组合标签号
		String un=paraMap.getPropertyString("un");
		//组合代码为空
		if(StringUtil.isNullOrEmptyStr(un)){
			// The failure message starts with the requested type's description, so the caller can
			// tell which kind of combination code was missing.
			printFailReturn_fcOut(type.getDescription()+"组合代码为空");
			return ;
		}
		//判断组合代码是否有误
		EFlowTagType t=EFlowTagType.getTypeFromTagName(un);
		// Passes when the tag type parsed from un equals the requested type, or when a FLOW is
		// requested and un names a SUBFLOW; for example, requesting APP with a FLOW code prints
		// "错误的组合代码".
		if(type!=t&&!(t==EFlowTagType.SUBFLOW&&type==EFlowTagType.FLOW)){
			printFailReturn_fcOut("错误的组合代码");
			return ;
		}
		//获取组合详细信息
		SGResult sr=getEFlowManClient().getInfo(un);
		//打印结果
		printIResultOfString_fcOut(sr);
	}
}
