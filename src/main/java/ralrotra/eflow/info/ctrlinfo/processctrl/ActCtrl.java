/*
 * Holds the definition of one action (identity, type, messages, formula, scripts, style and
 * attached comment, takeback and parameter controls) and renders it as an Action element. Callers
 * fill it through setters, then call addToXMLLikeString. That method writes the fixed fields first
 * and adds each optional part only when it is set. It hands the object itself to a
 * SimpleJSGenerator to produce the script text, and nested controls append their own elements into
 * the same buffer.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.ctrlinfo.processctrl.script.IScriptGenerator;
import ralrotra.eflow.info.ctrlinfo.processctrl.script.SimpleJSGenerator;
import ralrotra.eflow.misc.acttype.ExActType;
import ralrotra.eflow.misc.followingact.FollowingAct;

public class ActCtrl extends AbsToXmlString
{
	private static final long serialVersionUID = -2703201435629014632L;
	private String id;
	private String uniqueName;
	private String name;
	private ExActType type;
	private String style;
	private String script;
	private String vScript;
	private String formula;
	/**
	 * Starts true, while the other boolean flags here start false.
	 */
	private boolean formulaTure = true;
	private boolean visitEFlowPre = false;
	private boolean visitEFlowPost = false;
	private String tip;
	private String confirmMsg;
	/**
	 * Created eagerly and has no setter, so callers fill the instance returned by getFollowingAct
	 * rather than replacing it.
	 */
	private FollowingAct followingAct = new FollowingAct();
	private boolean isSendList = false;
	private boolean isResendList = false;
	private EPropertyMap parameters;
	private ActCommentCtrl commentCtrl;
	private ActSendCtrl sendCtrl;
	private TakebackCtrl takebackCtrl;

	public TakebackCtrl getTakebackCtrl()
	{
		return takebackCtrl;
	}

	public void setTakebackCtrl(TakebackCtrl takebackCtrl)
	{
		this.takebackCtrl = takebackCtrl;
	}

	public ActCommentCtrl getCommentCtrl()
	{
		return commentCtrl;
	}

	public void setCommentCtrl(ActCommentCtrl commentInfo)
	{
		this.commentCtrl = commentInfo;
	}

	public ActSendCtrl getSendCtrl()
	{
		return sendCtrl;
	}

	public void setSendCtrl(ActSendCtrl sendInfo)
	{
		this.sendCtrl = sendInfo;
	}

	public EPropertyMap getParameters()
	{
		return parameters;
	}

	public void setParameters(EPropertyMap parameters)
	{
		this.parameters = parameters;
	}

	public String getFormula()
	{
		return formula;
	}

	public void setFormula(String formula)
	{
		this.formula = formula;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getScript()
	{
		return script;
	}

	public void setScript(String script)
	{
		this.script = script;
	}

	public String getStyle()
	{
		return style;
	}

	public void setStyle(String style)
	{
		this.style = style;
	}

	public ExActType getType()
	{
		return type;
	}

	public void setType(ExActType type)
	{
		this.type = type;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * Child elements keep a fixed order: id, type, un and name, then Tip, Confirm, VisitEFlow,
	 * Formula, Script_O, Script, VScript, Style, comment, takeback and Para. The type must be set
	 * beforehand because its name is read unconditionally.
	 */
	public StringBuffer addToXMLLikeString(StringBuffer sb)
	{
		sb.append("<Action>");

		StringUtil.xmlLikeStrAppend(sb, "id", id, false);
		StringUtil.xmlLikeStrAppend(sb, "type", type.name, false);
		StringUtil.xmlLikeStrAppend(sb, "un", uniqueName, false);
		StringUtil.xmlLikeStrAppend(sb, "name", name, false);

		StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "Tip", tip, true);
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "Confirm", confirmMsg, true);

		// The VisitEFlow wrapper is written only if at least one flag is set, and inside it only
		// the set flags appear, so pre true with post false yields just a pre child.
		if (visitEFlowPre || visitEFlowPost)
		{
			sb.append("<VisitEFlow>");
			if (visitEFlowPre)
				StringUtil.xmlLikeStrAppend(sb, "pre", visitEFlowPre);
			if (visitEFlowPost)
				StringUtil.xmlLikeStrAppend(sb, "post", visitEFlowPost);

			sb.append("</VisitEFlow>");
		}

		if (StringUtil.isNotNullEmptyStr(formula))
		{
			StringUtil.xmlLikeStrAppend(sb, "Formula", formula, true);
		}

		IScriptGenerator sg = new SimpleJSGenerator();

		// The raw script is copied as Script_O only for button actions whose script is non-empty.
		if (type == ExActType.BUTTON)
		{
			if (StringUtil.isNotNullEmptyStr(script))
			{
				StringUtil.xmlLikeStrAppend(sb, "Script_O", script, true);
			}
		}

		// The Script element is emitted even when no script is set; its contents are whatever the
		// generator appends for this object.
		sb.append("<Script>");
		sg.genScript(sb, this);
		sb.append("</Script>");

		// VScript is guarded by the vScript field, but its body comes from genVScript rather than
		// being copied from the field.
		if (StringUtil.isNotNullEmptyStr(this.getVScript()))
		{
			sb.append("<VScript>");
			sg.genVScript(sb, this);
			sb.append("</VScript>");
		}

		if (StringUtil.isNotNullEmptyStr(style))
		{
			StringUtil.xmlLikeStrAppend(sb, "Style", style, true);
		}

		// Comment and takeback controls append their own elements directly, without an extra
		// wrapper.
		if (commentCtrl != null)
		{
			commentCtrl.addToXMLLikeString(sb);
		}

		if (takebackCtrl != null)
		{
			takebackCtrl.addToXMLLikeString(sb);
		}

		// A parameter map with zero entries is treated like null, so no empty Para element
		// appears.
		if (parameters != null && parameters.getSize() > 0)
		{
			sb.append("<Para>");
			parameters.addToXMLLikeString(sb);
			sb.append("</Para>");
		}

		sb.append("</Action>");

		return sb;
	}

	public boolean isVisitEFlowPost()
	{
		return visitEFlowPost;
	}

	public void setVisitEFlowPost(boolean visitEFlowPost)
	{
		this.visitEFlowPost = visitEFlowPost;
	}

	public boolean isVisitEFlowPre()
	{
		return visitEFlowPre;
	}

	public void setVisitEFlowPre(boolean visitEFlowPre)
	{
		this.visitEFlowPre = visitEFlowPre;
	}

	public String getUniqueName()
	{
		return uniqueName;
	}

	public void setUniqueName(String uniqueName)
	{
		this.uniqueName = uniqueName;
	}

	public String getVScript()
	{
		return vScript;
	}

	public void setVScript(String script)
	{
		this.vScript = script;
	}

	public FollowingAct getFollowingAct()
	{
		return followingAct;
	}

	public boolean isFormulaTure()
	{
		return formulaTure;
	}

	public void setFormulaTure(boolean formulaTure)
	{
		this.formulaTure = formulaTure;
	}

	// 发起,重发
	public boolean isResendList()
	{
		return isResendList;
	}

	public boolean isSendList()
	{
		return isSendList;
	}

	public void setResendList(boolean isResend)
	{
		this.isResendList = isResend;
	}

	public void setSendList(boolean isSend)
	{
		this.isSendList = isSend;
	}

	// 执行前操作提示

	public String getTip()
	{
		return tip;
	}

	public void setTip(String tip)
	{
		this.tip = tip;
	}

	// 执行前操作确认

	public String getConfirmMsg()
	{
		return confirmMsg;
	}

	public void setConfirmMsg(String confirmMsg)
	{
		this.confirmMsg = confirmMsg;
	}

}
