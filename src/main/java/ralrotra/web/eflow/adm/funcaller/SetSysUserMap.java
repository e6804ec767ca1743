/*
 * Updates properties of one HUserSys record through a SET operation built from the request
 * parameters. The id parameter is required. It is then removed from the parameter map, and what
 * remains is passed whole as propertyMap, so every other request parameter becomes a property to
 * set. Both success and error replies are flushed and closed at the end.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.IResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.operation.EFlowCommand;
import ralrotra.eoperation.EOperationByMap;
import ralrotra.eoperation.IEOperation;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import javax.servlet.ServletException;

public class SetSysUserMap extends AbsEFlowAdmFunCaller {

	public SetSysUserMap() {
		super();
	}

	public void act() throws ServletException, java.io.IOException {
		this.setParaMap();
		this.setPrintOut();

		String id = this.paraMap.getPropertyString("id");
		if (StringUtil.isNullOrEmptyStr(id)) {
			printErr("id为空");
			this.flushClosePrintOut();
			return;
		}
		// the remaining parameters are the properties to set
		paraMap.removeProperty("id");

		IEOperation op = new EOperationByMap();
		op.setCommand(EFlowCommand.SET);
		op.setParameter("id", id);
		// The target class is fixed by name here, so this caller updates that one class only.
		op.setParameter("className", "ralrotra.eflow.server.impl.hb.orm.HUserSys");
		op.setParameter("propertyMap", paraMap);
		IResult r = this.getEFlowManClient().operate(op);
		if (r.isSuccess()) {
			this.printReturnHead();
			this.printSucResult();
			// A null result still yields a success reply, just without a body.
			if (!r.isNullResult()) {
				this.printOut.print(r.toGResult().toString());
			}
			this.printReturnTail();
		} else {
			this.printErr(r.toSGResult().getErrMsg());
		}
		this.flushClosePrintOut();
	}

}
