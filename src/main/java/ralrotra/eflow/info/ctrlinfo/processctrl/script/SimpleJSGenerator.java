/*
 * Builds JavaScript call text for an action control, mostly as calls on the g_EProcess object with
 * the quoted action id as first argument. genScript picks a builder from the action type, and each
 * builder appends to the caller's buffer and returns it. genVScript separately appends a call to
 * the function named by the action's vScript. The builders share no state beyond the constants, so
 * one instance can serve any number of actions.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl.script;

import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.ctrlinfo.processctrl.ActCommentCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.ActCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.ActSendCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.TakebackCtrl;
import ralrotra.eflow.misc.TakebackMode;
import ralrotra.eflow.misc.acttype.ExActType;
import ralrotra.eflow.misc.followingact.FollowingActType;

public class SimpleJSGenerator implements IScriptGenerator {
	/**
	 * Name of the client-side object that every generated call except the vScript call is made on.
	 */
	public static final String EPROCESS_OBJ = "g_EProcess";

	public static final String FUN_SEND = "send";

	public static final String FUN_AUTOSEND = "autoSend";

	public static final String FUN_COMMENT = "comment";

	public static final String FUN_AGENT_COMMENT = "agentComment";

	public static final String FUN_TAKEBACK_AUTO = "takebackAuto";

	public static final String FUN_TAKEBACK_SEL = "takebackSel";

	public static final String FUN_TAKEBACK_GOBACK = "goBack";

	public static final String FUN_RESEND = "resend";

	/**
	 * A double quote is written as the &quot; entity, so generated calls never contain a literal
	 * double quote.
	 */
	private static final String QUOT = "&quot;";

	/**
	 * Example: id 7, pre true, post false, following type name X produces
	 * g_EProcess.executeAction(&quot;7&quot;,true,false,&quot;X&quot;).
	 */
	public StringBuffer genActCommonScript(StringBuffer sb, final ActCtrl actInfo) {
		String actId = new StringBuffer(QUOT).append(actInfo.getId()).append(QUOT).toString();
		sb.append(EPROCESS_OBJ);
		sb.append(".executeAction(");
		sb.append(actId);
		sb.append(",");
		sb.append(actInfo.isVisitEFlowPre());
		sb.append(",");
		sb.append(actInfo.isVisitEFlowPost());
		// When post is false, the following-act type name is added as a fourth argument, and for
		// ANOTHERACT the target action id is added as a fifth.
		if (!actInfo.isVisitEFlowPost()) {
			sb.append(",").append(QUOT);
			sb.append(actInfo.getFollowingAct().getType().name).append(QUOT);
			if (actInfo.getFollowingAct().getType() == FollowingActType.ANOTHERACT) {
				sb.append(",").append(QUOT).append(actInfo.getFollowingAct().getAnotherActId()).append(QUOT);
			}
		}
		sb.append(")");
		return sb;
	}

	private StringBuffer genSendScript(StringBuffer sb, final ActCtrl actCtrl) {
		// needSelect picks send, otherwise autoSend; for example, id 3 with query script q gives
		// g_EProcess.send(&quot;3&quot;,&quot;q&quot;).
		final ActSendCtrl sc = actCtrl.getSendCtrl();
		sb.append(EPROCESS_OBJ).append(".");
		if (sc.isNeedSelect()) {
			sb.append(FUN_SEND);
		} else {
			sb.append(FUN_AUTOSEND);
		}
		sb.append("(").append(QUOT).append(actCtrl.getId()).append(QUOT);
		ActSendCtrl sendCtrl = actCtrl.getSendCtrl();
		if (sendCtrl != null
				&& StringUtil.isNotNullEmptyStr(sendCtrl.getQuerySendScript())) {
			sb.append(",").append(QUOT).append(sendCtrl.getQuerySendScript())
					.append(QUOT);
		}
		sb.append(")");
		return sb;
	}

	private StringBuffer genResendScript(StringBuffer sb, final ActCtrl actCtrl) {

		sb.append(EPROCESS_OBJ).append(".");
		sb.append(FUN_RESEND);

		// Resend takes only the quoted id, e.g. id 4 gives g_EProcess.resend(&quot;4&quot;).
		sb.append("(").append(QUOT).append(actCtrl.getId()).append(QUOT).append(")");
		return sb;
	}

	private StringBuffer genTakebackScript(StringBuffer sb, final ActCtrl actCtrl) {
		TakebackCtrl tc = actCtrl.getTakebackCtrl();
		sb.append(EPROCESS_OBJ).append(".");
		// ALL maps to takebackAuto and SELECT to takebackSel, and any other mode, including null,
		// falls back to goBack.
		if (tc.getMode() == TakebackMode.ALL) {
			sb.append(FUN_TAKEBACK_AUTO);
		} else if (tc.getMode() == TakebackMode.SELECT) {
			sb.append(FUN_TAKEBACK_SEL);
		} else {
			sb.append(FUN_TAKEBACK_GOBACK);
		}
		sb.append("(").append(QUOT).append(actCtrl.getId()).append(QUOT).append(")");
		return sb;
	}

	public StringBuffer genVScript(StringBuffer sb, final ActCtrl actInfo) {
		// Returns null rather than the buffer when the action has no vScript, so callers must test
		// the result before using it.
		if (StringUtil.isNullOrEmptyStr(actInfo.getVScript())) {
			return null;
		}
		// Example: vScript "check" with id 5 appends check(&quot;5&quot;).
		return sb.append(new StringBuffer(actInfo.getVScript()).append("(").append(QUOT).append(actInfo.getId()).append(QUOT).append(")").toString());
	}

	private StringBuffer genCommentScript(StringBuffer sb, final ActCtrl actCtrl) {

		ActCommentCtrl commentCtrl = actCtrl.getCommentCtrl();
		// Actions without a comment control add nothing and get the buffer back unchanged.
		if (commentCtrl == null) {
			return sb;
		}
		sb.append(EPROCESS_OBJ).append(".");
		// Agent comments call agentComment and all others call comment; both take only the quoted
		// id.
		if (commentCtrl.isAgentComment()) {
			sb.append(FUN_AGENT_COMMENT).append("(").append(QUOT).append(actCtrl.getId()).append(QUOT).append(")");
		} else {
			sb.append(FUN_COMMENT).append("(").append(QUOT).append(actCtrl.getId()).append(QUOT).append(")");
		}

		return sb;
	}

	public StringBuffer genScript(StringBuffer sb, final ActCtrl actCtrl) {

		// Button and hidden actions share the generic executeAction call.
		if (actCtrl.getType() == ExActType.BUTTON
				|| actCtrl.getType() == ExActType.HIDDEN) {
			return genActCommonScript(sb, actCtrl);
		} else if (actCtrl.getType() == ExActType.COMMENT) {
			return genCommentScript(sb, actCtrl);
		} else if (actCtrl.getType() == ExActType.SEND) {
			return genSendScript(sb, actCtrl);
		} else if (actCtrl.getType() == ExActType.TAKEBACK) {
			return genTakebackScript(sb, actCtrl);
		} else if (actCtrl.getType() == ExActType.RESEND) {
			return genResendScript(sb, actCtrl);
		}

		// Any other action type appends nothing.
		return sb;
	}

}
