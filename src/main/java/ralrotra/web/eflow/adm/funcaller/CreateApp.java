/*
 * Creates an APP object under a parent given by "parentUN". It also accepts a "sysUN", which is
 * moved out of the property map and sent as its own parameter. The required fields depend on the
 * parent's tag type, and the new object's result string is printed on success.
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
 * 描述:创建应用
 */
public class CreateApp extends AbsEFlowAdmFunCaller{
	public void act()throws ServletException, IOException{
		//设置输出流
		setPrintOut();
		//设置参数
		setParaMap();
		//获取父节点的标号
		String pUN=paraMap.getPropertyString("parentUN");
		//父节点标号为空
		if(StringUtil.isNullOrEmptyStr(pUN)){
			printErr("父节点UN为空");
			flushClosePrintOut();
			return ;
		}
		//移除父对象标签号
		paraMap.removeProperty("parentUN");
		//获取并移除系统标号
		String sysUN=paraMap.getPropertyString("sysUN");
		// sysUN is removed before the map is sent, so it travels only as the separate "sysUN"
		// parameter, which may be null when absent.
		paraMap.removeProperty("sysUN");
		//获取代码
		String code=paraMap.getPropertyString("code");
		//获取名称
		String name=paraMap.getPropertyString("name");
		//移除父结点代码
		paraMap.removeProperty("parentUN");
		//获取父结点的标签类型
		EFlowTagType type=EFlowTagType.getTypeFromTagName(pUN);
		//父结点为O结点，需要判断系统UN是否为空
		if(type==EFlowTagType.O&&StringUtil.isNullOrEmptyStr(sysUN)){
			//打印错误信息
			printErr("系统UN为空");
			// The system UN is required only when the parent's tag type is O.
			flushClosePrintOut();
			return ;
		}
		// When the parent is itself an APP, both code and name are required; any other parent
		// type, apart from the O case above, skips both checks. For example, an APP parent with a
		// code but an empty name prints "代码或名称为空".
		if(type==EFlowTagType.APP&&(StringUtil.isNullOrEmptyStr(code)||StringUtil.isNullOrEmptyStr(name))){
			//打印错误信息
			printErr("代码或名称为空");
			flushClosePrintOut();
			return ;
		}
		IEOperation op=new EOperationByMap();
		op.setCommand(EFlowCommand.CREATE);
		op.setParameter("objectType", EFlowTagType.APP);	
		op.setParameter("parentUN", pUN);
		op.setParameter("sysUN", sysUN);
		op.setParameter("propertyMap", paraMap);	
		IResult r=this.getEFlowManClient().operate(op);
		if(r.isSuccess()){
			// On success only the result object's string form is returned to the caller.
			printReturnSuc(r.toSGResult().getResultObjStr());
		}else{
			printErr(r.toSGResult().getErrMsg());
		}
		flushClosePrintOut();	
	}
}
