/*
 * Creates a COMMENTGROUP object under the parent named by "parentUN". The parent, code and name
 * must each be non-empty. Only parentUN is taken out of the request parameters before the
 * remaining map is sent as a CREATE operation, and the client's result is printed with
 * printIResult.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.operation.EFlowCommand;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eoperation.EOperationByMap;
import ralrotra.eoperation.IEOperation;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
* 描述:创建注释集合
*/
public class CreateCommentGroup extends AbsEFlowAdmFunCaller{
	public void act()throws ServletException, IOException{
		//设置输出流
		setPrintOut();
		//设置参数
		setParaMap();
		//获取父节点的标号
		String pUN=paraMap.getPropertyString("parentUN");
		//父节点标号为空
		if(StringUtil.isNullOrEmptyStr(pUN)){
			// A blank parent UN ends the request here, so the code and name are checked only once
			// a parent is known.
			printErr("父节点UN为空");
			flushClosePrintOut();
			return ;
		}
		//移除父对象标签号
		paraMap.removeProperty("parentUN");
		//获取代码
		String code=paraMap.getPropertyString("code");
		//代码为空
		if(StringUtil.isNullOrEmptyStr(code)){
			printErr("代码为空");
			flushClosePrintOut();
			return ;
		}
		//获取名称
		String name=paraMap.getPropertyString("name");
		//名称为空
		if(StringUtil.isNullOrEmptyStr(name)){
			printErr("名称为空");
			flushClosePrintOut();
			return ;
		}
		IEOperation op=new EOperationByMap();
		op.setCommand(EFlowCommand.CREATE);
		// The object type is the only difference from the column creator; the parameters are built
		// the same way.
		op.setParameter("objectType", EFlowTagType.COMMENTGROUP);	
		op.setParameter("parentUN", pUN);
		op.setParameter("propertyMap", paraMap);	
		// printIResult decides how success and failure are written.
		this.printIResult(this.getEFlowManClient().operate(op));
		flushClosePrintOut();	
	}
}
