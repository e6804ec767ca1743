/*
 * Handles an admin request that changes the USER entries attached to one group. act stops with an
 * error on an empty un, on a un whose tag type is not GROUP, or on a setMode that
 * SetPLMode.valueOf rejects. Otherwise it sends a SET_LIST operation carrying un, the mode, the
 * list split at each ';' and list type USER. A failed result is printed as-is; a successful one is
 * printed between the return head and tail.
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

public class SetGroupUser extends AbsEFlowAdmFunCaller {

	public SetGroupUser() {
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
			// The un's own tag name decides its type, so only group identifiers pass.
			if (EFlowTagType.getTypeFromTagName(un) != EFlowTagType.GROUP) {
				printErr("错误的群组UN");
				this.flushClosePrintOut();
				return;
			}
		}
		int modeInt = paraMap.getPropertyInt("setMode");
		SetPLMode mode = SetPLMode.SET;
		try {
			mode = SetPLMode.valueOf(modeInt);
		} catch (Exception ex) {
			printErr("设置模式错误");
			this.flushClosePrintOut();
			return;
		}
		List list = null;
		// An absent or empty list2Set leaves list null, and null is what gets sent.
		String listStr = this.paraMap.getPropertyString("list2Set");
		if (StringUtil.isNotNullEmptyStr(listStr)) {
			list = StringUtil.splitToList(listStr, ";");
		}

		IEOperation op = new EOperationByMap();
		op.setCommand(EFlowCommand.SET_LIST);
		op.setParameter("un", un);
		op.setParameter("setMode", mode);
		op.setParameter("list2Set", (Serializable)list);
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
