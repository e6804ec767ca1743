/*
 * Deletes a task by id rather than by UN. The id parameter is required and is passed to deleteById
 * with element type TASK, and the result is printed through printIResult.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.IResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.tag.EFlowElementType;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class DeleteTaskById extends AbsEFlowAdmFunCaller{

	@Override
	public void act() throws ServletException, IOException {
		setParaMap();	
		setPrintOut();	

		String id=paraMap.getPropertyString("id");
		if(StringUtil.isNullOrEmptyStr(id)){
			printErr("Id为空");
			flushClosePrintOut();
			return;
		}
		
		IResult r=getEFlowManClient().deleteById(id, EFlowElementType.TASK);
		printIResult(r);

	}

}
