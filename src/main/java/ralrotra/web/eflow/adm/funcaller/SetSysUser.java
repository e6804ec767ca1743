/*
 * Handles an admin request that changes the users attached to one system. It requires a un of tag
 * type SYS and sends a SET_LIST operation with list type USER. Besides list2Set it reads
 * list2SetPara, splitting each at ';' on its own, so either can be null while the other is not.
 * Both lists go into the same operation. Failures print the result object directly, and successes
 * print it between the return head and tail.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.IResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.operation.EFlowCommand;
import ralrotra.eflow.operation.SetPLMode;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eoperation.EOperationByMap;
import ralrotra.eoperation.IEOperation;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.Serializable;
import java.util.List;

import javax.servlet.ServletException;

public class SetSysUser extends AbsEFlowAdmFunCaller {

	public SetSysUser() {
		super();
	}

	public void act() throws ServletException, java.io.IOException {
		this.setParaMap();
		this.setPrintOut();
		String un = this.paraMap.getPropertyString("un");
		if (StringUtil.isNullOrEmptyStr(un)) {
			printErr("UN为空");
			this.flushClosePrintOut();
			return;
		} else {
			if (EFlowTagType.getTypeFromTagName(un) != EFlowTagType.SYS) {
				printErr("错误的系统UN");
				this.flushClosePrintOut();
				return;
			}
		}
		int modeInt = paraMap.getPropertyInt("setMode");
		// This SET initial value never reaches the operation: valueOf either replaces it or
		// throws, and the catch returns.
		SetPLMode mode = SetPLMode.SET;
		try {
			mode = SetPLMode.valueOf(modeInt);
		} catch (Exception ex) {
			printErr("设置模式错误");
			this.flushClosePrintOut();
			return;
		}
		List list = null;
		List listPara = null;
		String listStr = this.paraMap.getPropertyString("list2Set");
		String listParaStr = this.paraMap.getPropertyString("list2SetPara");
		if (StringUtil.isNotNullEmptyStr(listStr))
			list = StringUtil.splitToList(listStr, ";");
		if (StringUtil.isNotNullEmptyStr(listParaStr))
			listPara = StringUtil.splitToList(listParaStr,";");

		IEOperation op = new EOperationByMap();
		op.setCommand(EFlowCommand.SET_LIST);
		op.setParameter("un", un);
		op.setParameter("setMode", mode);
		op.setParameter("list2Set", (Serializable)list);
		// Sent alongside list2Set, and null when list2SetPara is absent or empty.
		op.setParameter("list2SetPara", (Serializable)listPara);
		op.setParameter("listType", EFlowTagType.USER);
		IResult r = this.getEFlowManClient().operate(op);
		if (r.isFailure()) {
			this.printSGResult(r.toSGResult());
		} else {
			this.printReturnHead();
			this.printSucResult();
			this.printOut.print(r.toSGResult().getResultObjStr());
			this.printReturnTail();
		}
	}
}
