/*
 * Holds the configuration of one flow action: its parent flow and step group, its ids, local
 * overrides for name, style, tip and validation script, target and removal flags, its condition,
 * and one optional settings object per kind of action such as send, comment, deputy, wait,
 * takeback and resend. The getters that take an ActInfo resolve each override against an action
 * definition, which getActInfoFromCache looks up by uniqueName, and fall back to the ActInfo value
 * when the local one is unset. toSendCtrl turns the id, name, parameters, condition formula and
 * send settings into a SelSendCtrl.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.EFlowConst;
import ralrotra.eflow.info.ctrlinfo.processctrl.SelSendCtrl;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.ActInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.UserScopeInfo;
import ralrotra.eflow.misc.acttype.ActType;
import ralrotra.eflow.server.impl.flowxml.xenum.FlowLevelType;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;

/**
 *         动作对应的XElement类
 */
public class XAct extends AbsXElement {
	private static final long serialVersionUID = 1L;
	/**
	 * 父流程
	 */
	private XFlow flow;
	/**
	 * 父步骤
	 */
	private XStepGroup step;

	/**
	 * Copied into SelSendCtrl as its id by toSendCtrl.
	 */
	private String id;// 动作ID

	/**
	 * 动作唯一Id
	 */
	private String uniqueName;

	/**
	 * 如果不为null，则value覆盖EActConfig中的value
	 */
	private String name;

	/**
	 * 如果不为null，则value覆盖EActConfig中的value
	 */
	private String style;

	/**
	 * 如果不为null，则value覆盖EActConfig中的value
	 */
	private String vScript;

	/**
	 * 是否有效
	 */
	private boolean valid = true;

	/**
	 * 动作类型
	 */
	private ActType type = ActType.COMMON;

	/**
	 * 如果需要，则于执行完该动作后，结束流程
	 */
	private boolean endFlow = false;

	/**
	 * 是否需要返回至上层流程
	 */
	private boolean returnParent = false;

	/**
	 * Defaults to CURRENT_FLOW.
	 */
	private FlowLevelType goalFlow = FlowLevelType.CURRENT_FLOW;

	/**
	 * Tested by hasGoalStep; null or empty means no target step.
	 */
	private String goalStep;// 目标步骤

	/**
	 * 是否需要于本操作完成后，从流程编辑器配置中移除
	 */
	private boolean removeFromEditor = false;

	/**
	 * 是否需要于本操作完成后，从待办表中的待办池移除
	 */
	private boolean removeFromTodoList = false;

	/**
	 * 提示
	 */
	private String tip;

	/**
	 * 该操作所属的条件
	 */
	private XCondition condition;

	/* 以下为该操作对应的信息单元 */

	/**
	 * 居中设置
	 */
	private XCenter center;

	/**
	 * 普通信息
	 */
	private XCommonAct commonAct;

	/**
	 * 发送信息
	 */
	private XSend send;

	/**
	 * 评论类型
	 */
	private XComment comment;

	/**
	 * 设置代理人
	 */
	private XDeputy deputy;

	/**
	 * 等待
	 */
	private XWait wait;

	/**
	 * 设置阅读人员信息
	 */
	private XReaderAuth readerAuth;

	/**
	 * 设置编辑人员信息
	 */
	private XEditorAuth editorAuth;

	/**
	 * 抽回
	 */
	private XTakeback takeback;

	/**
	 * Resend settings; null unless set through setResend.
	 */
	private XResend resend;

	/**
	 * 参数,为扩展信息
	 */
	private EPropertyMap paraMap = new EPropertyMap();

	/**
	 * When non-null, toSendCtrl returns this object at once instead of building a new SelSendCtrl.
	 */
	private SelSendCtrl selSendCtrl;

	/**
	 * Builds a SelSendCtrl from this action's id, resolved name, parameters, condition formula and
	 * send settings. The send, its receiver scope and that scope's user scope must be non-null,
	 * and so must the select user when isNeedSelect is true; otherwise a NullPointerException is
	 * thrown.
	 */
	public SelSendCtrl toSendCtrl(ActInfo actInfo) {
		if (this.selSendCtrl != null) {
			return this.selSendCtrl;
		}
		SelSendCtrl selSendCtrl = new SelSendCtrl();
		selSendCtrl.setId(id);
		// Falls back to actInfo's name when the local name is null or empty and actInfo is given.
		selSendCtrl.setName(getName(actInfo));
		selSendCtrl.setParameters(getParaMap());
		// The formula text is set only when both the condition and its formula exist; otherwise
		// SelSendCtrl keeps its own default.
		if (getCondition() != null && getCondition().getFormula() != null) {
			selSendCtrl.setFormula(getCondition().getFormula().getFormulaStr());
		}
		XSend xSend = this.getSend();
		selSendCtrl.setQuerySendScript(xSend.getQuerySendScript());
		// 确认信息
		selSendCtrl.setConfirm(xSend.getPreMsg());
		// 提示
		selSendCtrl.setTip(tip);
		// group
		if (xSend.isNeedSelect()) {
			XSelectUser ss = xSend.getSelectUser();
			selSendCtrl.setObjType(ss.getObjectType());
			selSendCtrl.setTopLayer(ss.getTopLayer());
			selSendCtrl.setBottomLayer(ss.getBottomLayer());
			selSendCtrl.setStyleType(xSend.getSelectUser().getSelectStyle());
		}
		XReceiverScope rs = xSend.getReceiverScope();
		selSendCtrl.setExcludeCurUser(rs.isExcludeCurUser());
		selSendCtrl.setExcludeCurEditor(rs.getExcludeCurEditor());
		selSendCtrl.setExcludeGroup(rs.getExcludeGroup());
		UserScopeInfo usInfo = rs.getUserScope().getScope();
		// GROUP
		String[] gArray = usInfo.getGroupArray();
		// Only the first group entry is used: for groups {"G1","G2"} the list receives "G1" alone,
		// and a null or empty first entry adds nothing even if later entries are set.
		int m = ArrayUtil.getArraySize(gArray);
		if (m > 0) {
			// 只取第一个组
			String gUN = gArray[0];
			if (StringUtil.isNotNullEmptyStr(gUN)) {
				// A special group sets the flag and is still added to the group list below.
				if (EFlowConst.isSpecialGroupOrOU(gUN)) {
					selSendCtrl.setSpecialGroup(true);
				}
				selSendCtrl.getGroupOrUserList().add(gUN);
			}
		}
		// OU
		String[] oArray = usInfo.getOrgUnitArray();
		// Each org unit is appended in array order, so {"OU1","OU2"} adds both; the early return
		// yields the same object as the final one.
		m = ArrayUtil.getArraySize(oArray);
		if (m > 0) {
			for (int j = 0; j < m; j++) {
				selSendCtrl.getOrgOUList().add(oArray[j]);
			}
			return selSendCtrl;
		}
		return selSendCtrl;
	}

	/**
	 * 是否存在目标步骤
	 * 
	 * @return
	 */
	public boolean hasGoalStep() {
		return StringUtil.isNotNullEmptyStr(this.goalStep);
	}

	/**
	 * 取得参数map
	 * 
	 * @return
	 */
	public EPropertyMap getParaMap() {
		return paraMap;
	}

	/**
	 * 取得批注
	 * 
	 * @return
	 */
	public XComment getComment() {
		return comment;
	}

	/**
	 * 设置批注
	 * 
	 * @param comment
	 */
	public void setComment(XComment comment) {
		this.comment = comment;
	}

	/**
	 * 取得条件
	 * 
	 * @return
	 */
	public XCondition getCondition() {
		return condition;
	}

	/**
	 * 设置条件
	 * 
	 * @param condition
	 */
	public void setCondition(XCondition condition) {
		this.condition = condition;
	}

	/**
	 * 取得代理人设置
	 * 
	 * @return
	 */
	public XDeputy getDeputy() {
		return deputy;
	}

	/**
	 * 设置代理人
	 * 
	 * @param deputy
	 */
	public void setDeputy(XDeputy deputy) {
		this.deputy = deputy;
	}

	/**
	 * 取得重发
	 * 
	 * @return
	 */
	public XResend getResend() {
		return resend;
	}

	/**
	 * 设置重发
	 * 
	 * @param resend
	 */
	public void setResend(XResend resend) {
		this.resend = resend;
	}

	/**
	 * 取得发送
	 * 
	 * @return
	 */
	public XSend getSend() {
		return send;
	}

	/**
	 * 设置发送
	 * 
	 * @param send
	 */
	public void setSend(XSend send) {
		this.send = send;
	}

	/**
	 * 取得回收
	 * 
	 * @return
	 */
	public XTakeback getTakeback() {
		return takeback;
	}

	/**
	 * 设置回收
	 * 
	 * @param takeBack
	 */
	public void setTakeback(XTakeback takeBack) {
		this.takeback = takeBack;
	}

	/**
	 * 取得编辑人员权限设置
	 * 
	 * @return
	 */
	public XEditorAuth getEditorAuth() {
		return editorAuth;
	}

	/**
	 * 设置编辑人员权限信息
	 * 
	 * @param editorAuth
	 */
	public void setEditorAuth(XEditorAuth editorAuth) {
		this.editorAuth = editorAuth;
	}

	/**
	 * 
	 * 取得阅读人员权限设置
	 */
	public XReaderAuth getReaderAuth() {
		return readerAuth;
	}

	/**
	 * 
	 * 设置阅读人员权限信息
	 */
	public void setReaderAuth(XReaderAuth readerAuth) {
		this.readerAuth = readerAuth;
	}

	/**
	 * 取得操作类型
	 * 
	 * @return
	 */
	public ActType getType() {
		return this.type;
	}

	/**
	 * 设置动作类型
	 * 
	 * @param type
	 */
	public void setType(ActType type) {
		this.type = type;
	}

	/**
	 * 设置等待
	 * 
	 * @param wait
	 */
	public void setWait(XWait wait) {
		this.wait = wait;
	}

	/**
	 * 取得wait
	 * 
	 * @return
	 */
	public XWait getWait() {
		return wait;
	}

	/**
	 * 取得目标步骤
	 * 
	 * @return
	 */
	public String getGoalStep() {
		return goalStep;
	}

	/**
	 * 设置目标步骤
	 * 
	 * @param goalStep
	 */
	public void setGoalStep(String goalStep) {
		this.goalStep = goalStep;
	}

	/**
	 * 取得动作缓存信息
	 * 
	 * @return
	 */
	public ActInfo getActInfoFromCache() {
		// Looks the definition up in EFlowCache by uniqueName, so uniqueName must be set first;
		// the result can be passed to the getters below that take an ActInfo.
		return EFlowCache.getActInfo(uniqueName);
	}

	/**
	 * 取得操作的中文标签
	 * 
	 * @return
	 */
	public String getName(ActInfo actInfo) {
		// The local name wins unless it is null or empty; with a null actInfo the local value,
		// possibly null, is returned.
		if (StringUtil.isNullOrEmptyStr(this.name) && actInfo != null) {
			return actInfo.getName();
		} else {
			return this.name;
		}

	}

	/**
	 * 取得操作的提示
	 * 
	 * @return
	 */
	public String getTip(ActInfo actInfo) {
		// Only a null tip falls back, so an empty tip is returned as is; actInfo must be non-null
		// when tip is null.
		if (tip == null) {
			return actInfo.getTip();
		}
		return this.tip;
	}

	/**
	 * 设置操作的中文标签
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 是否需要该操作完成后，把该操作从待办中移除
	 * 
	 * @return
	 */
	public boolean isRemoveFromTodoList() {
		return removeFromTodoList;
	}

	/**
	 * 设置是否需要要将该操作从待办中移除
	 * 
	 * @param removeFromTodoList
	 */
	public void setRemoveFromTodoList(boolean removeFromTodoList) {
		this.removeFromTodoList = removeFromTodoList;
	}

	/**
	 * 是否需要该操作完成后，把该操作从编辑器中移除
	 * 
	 * @return
	 */
	public boolean isRemoveFromEditor() {
		return removeFromEditor;
	}

	/**
	 * 设置是否需要要将该操作从编辑器中移除
	 * 
	 * @param removeFromEditor
	 */
	public void setRemoveFromEditor(boolean removeFromEditor) {
		this.removeFromEditor = removeFromEditor;
	}

	/**
	 * 取得有效性标识,为false,则该操作无效
	 * 
	 * @return
	 */
	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * 取得操作样式：通过按钮或下拉列表等方式展现
	 * 
	 * @return
	 */
	public String getStyle(ActInfo actInfo) {
		// Unlike getName, this dereferences actInfo whenever style is null or empty, so actInfo
		// must then be non-null.
		if (StringUtil.isNullOrEmptyStr(this.style)) {
			return actInfo.getStyle();
		} else {
			return this.style;
		}

	}

	/**
	 * 设置样式
	 * 
	 * @param style
	 */
	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * 取得操作的唯一Un
	 * 
	 * @return
	 */
	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	/**
	 * 取得ID
	 * 
	 * @return
	 */
	public String getId() {
		return id;
	}

	/**
	 * 设置id
	 * 
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 取得居中属性
	 * 
	 * @return
	 */
	public XCenter getCenter() {
		return center;
	}

	/**
	 * 设置居中
	 * 
	 * @param center
	 */
	public void setCenter(XCenter center) {
		this.center = center;
	}

	/**
	 * 取得最终的操作校验脚本
	 * 
	 * @return
	 */
	public String getVScript(ActInfo actInfo) {
		// Falls back only on null, like getTip, so an empty script overrides the one in actInfo.
		if (vScript == null) {
			return actInfo.getVScript();
		}
		return vScript;
	}

	/**
	 * 设置校验脚本
	 * 
	 * @param vScript
	 */
	public void setVScript(String vScript) {
		this.vScript = vScript;
	}

	/**
	 * 取得父流程
	 * 
	 * @return
	 */
	public XFlow getFlow() {
		return flow;
	}

	/**
	 * 设置父流程
	 * 
	 * @param flow
	 */
	public void setFlow(XFlow flow) {
		this.flow = flow;
	}

	/**
	 * 取得普通动作
	 * 
	 * @return
	 */
	public XCommonAct getCommonAct() {
		return commonAct;
	}

	/**
	 * 设置普通动作类型
	 * 
	 * @param commonAct
	 */
	public void setCommonAct(XCommonAct commonAct) {
		this.commonAct = commonAct;
	}

	/**
	 * 取得目标流程
	 * 
	 * @return
	 */
	public FlowLevelType getGoalFlow() {
		return goalFlow;
	}

	/**
	 * 设置目标流程
	 * 
	 * @param goalFlow
	 */
	public void setGoalFlow(FlowLevelType goalFlow) {
		this.goalFlow = goalFlow;
	}

	/**
	 * 取得步骤组
	 * 
	 * @return
	 */
	public XStepGroup getStep() {
		return step;
	}

	/**
	 * 设置步骤组
	 * 
	 * @param step
	 */
	public void setStep(XStepGroup step) {
		this.step = step;
	}

	/**
	 * 取得是否为结束流程
	 * 
	 * @return
	 */
	public boolean isEndFlow() {
		return endFlow;
	}

	/**
	 * 设置是否为结束流程
	 * 
	 * @param endFlow
	 */
	public void setEndFlow(boolean endFlow) {
		this.endFlow = endFlow;
	}

	/**
	 * 取得提示
	 * 
	 * @return
	 */
	public String getTip() {
		// Raw value, without the ActInfo fallback of getTip(ActInfo).
		return this.tip;
	}

	/**
	 * 设置提示
	 * 
	 * @param tip
	 */
	public void setTip(String tip) {
		this.tip = tip;
	}

	/**
	 * 是否设置为需返回上层流程
	 * 
	 * @return
	 */
	public boolean isReturnParent() {
		return returnParent;
	}

	public void setReturnParent(boolean returnParent) {
		this.returnParent = returnParent;
	}
}
