/*
 * Creates a top-level SYS object from the request properties, needing only code and name and no
 * parent. Its response differs from the generic one. On success the new system's UN, read from the
 * result as a string, is wrapped as a UniqueName element and printed as a success return. On
 * failure the error message is printed.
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
 * 创建系统(Sys)对象。<br>
 * 请求参数为创建系统过程中需要的全部属性属性对。<br>
 */

public class CreateSys extends AbsEFlowAdmFunCaller{

	public void act()throws ServletException,IOException{
		setParaMap();
		setPrintOut();
		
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
		op.setParameter("objectType", EFlowTagType.SYS);	
		op.setParameter("propertyMap", paraMap);
		
		IResult r=getEFlowManClient().operate(op);
		
		//特殊的返回格式，成功时返回新系统的UN
		if(r.isSuccess()){
			// Example: a result string U becomes whatever toXMLLikeString builds from tag
			// UniqueName and value U, and that text is the success payload.
			String sysUN=r.toSGResult().getResultObjStr();
			printReturnSuc(StringUtil.toXMLLikeString("UniqueName", sysUN));
		}else{
			printErr(r.toSGResult().getErrMsg());
		}
		
		flushClosePrintOut();
	}
}
