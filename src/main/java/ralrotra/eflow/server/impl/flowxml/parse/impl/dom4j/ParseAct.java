/*
 * Turns one action element of a step or step group into an XAct by reading its attributes and text
 * children, then handing each nested element to the matching Parse class in this package. The
 * action type decides which nested elements are read: CommonAct for COMMON, Send and Wait for
 * SEND, Comment for COMMENT, Takeback for TAKEBACK and Resend for RESEND. Deputy, ReaderAuth and
 * EditorAuth are read only for COMMENT, COMMON and SEND. Condition, Center and ParaArray are read
 * for every type. Missing required data stops parsing with a RalroTraRuntimeException that quotes
 * the step code and, once it is known, the action id.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.misc.acttype.ActType;
import ralrotra.eflow.server.impl.flowxml.element.XAct;
import ralrotra.eflow.server.impl.flowxml.element.XCenter;
import ralrotra.eflow.server.impl.flowxml.element.XComment;
import ralrotra.eflow.server.impl.flowxml.element.XCommonAct;
import ralrotra.eflow.server.impl.flowxml.element.XCondition;
import ralrotra.eflow.server.impl.flowxml.element.XDeputy;
import ralrotra.eflow.server.impl.flowxml.element.XEditorAuth;
import ralrotra.eflow.server.impl.flowxml.element.XPara;
import ralrotra.eflow.server.impl.flowxml.element.XReaderAuth;
import ralrotra.eflow.server.impl.flowxml.element.XResend;
import ralrotra.eflow.server.impl.flowxml.element.XSend;
import ralrotra.eflow.server.impl.flowxml.element.XStepGroup;
import ralrotra.eflow.server.impl.flowxml.element.XTakeback;
import ralrotra.eflow.server.impl.flowxml.element.XWait;

import java.util.Iterator;

import org.dom4j.Element;

/**
 * parse action
 */
class ParseAct {
	/**
	 * Only the static parse method is used, so no instance is ever created.
	 */
	private ParseAct () {}
	/**
	 * Returns null for a null element. The step is stored on the act and its code is quoted in
	 * every error message thrown here.
	 */
	public static XAct parse (final XStepGroup step,Element actElement) {
		if (actElement == null)
			return null;
		XAct act = new XAct();
		act.setStep(step);
		String actId = actElement.attributeValue("id");
		if (StringUtil.isNullOrEmptyStr(actId)) {
			throw new RalroTraRuntimeException("解析环节或环节组“"+step.getCode()+"”的操作失败：没有ID");
		}
		act.setId(actId);
		
		String actUN = actElement.attributeValue("un");
		if (StringUtil.isNullOrEmptyStr(actUN)) {
			throw new RalroTraRuntimeException("解析环节或环节组“"+step.getCode()+"”的操作“"+actId+"”失败：没有指定UN");
		}
		act.setUniqueName(actUN);
		
		String value = actElement.attributeValue("type");
		if (StringUtil.isNotNullEmptyStr(value)) {
			// ActType.valueOf needs the exact constant name and throws IllegalArgumentException
			// for any other text. A SEND type presets both removal flags to true before the
			// removal attributes below are read, so those attributes can still change them.
			act.setType(ActType.valueOf(value));
			if (act.getType() == ActType.SEND) {
				act.setRemoveFromEditor(true);
				act.setRemoveFromTodoList(true);
			}
		}
		
		value = actElement.attributeValue("name");
		act.setName(value);
		
		// Style, ValidateScript and Tip children are optional; when one is absent the field is set
		// to null explicitly.
		Element childElement;
		childElement = actElement.element("Style");
		if (childElement == null) {
			act.setStyle(null);
		}
		else {
			act.setStyle(childElement.getText());
		}
		
		childElement = actElement.element("ValidateScript");
		if (childElement == null) {
			act.setVScript(null);
		}
		else {
			act.setVScript(childElement.getText());
		}
		
		// Without a valid or goalStep attribute, XAct keeps its own default for that field.
		value = actElement.attributeValue("valid");
		if (StringUtil.isNotNullEmptyStr(value)) {
			act.setValid(BoolUtil.strToBool(value));
		}
		value = actElement.attributeValue("goalStep");
		if (StringUtil.isNotNullEmptyStr(value)) {
			act.setGoalStep(value);
		}
		
		value = actElement.attributeValue("removeFromTransactor");
		if (StringUtil.isNotNullEmptyStr(value)) {
			act.setRemoveFromEditor(BoolUtil.strToBool(value));
			if (act.isRemoveFromEditor()) {
				act.setRemoveFromTodoList(true);
			}
		}
		
		value = actElement.attributeValue("removeFromTodolist");
		if (StringUtil.isNotNullEmptyStr(value)) {
			act.setRemoveFromTodoList(BoolUtil.strToBool(value));
		}
		
		childElement = actElement.element("Tip");
		if (childElement == null) {
			act.setTip(null);
		}
		else {
			act.setTip(childElement.getText());
		}
		
		// Both parsers return null for an absent element, so an act without Condition or Center
		// gets null for them.
		childElement = actElement.element("Condition");
		XCondition condition = ParseCondition.parse(childElement);
		act.setCondition(condition);
		
		childElement = actElement.element("Center");
		XCenter center = ParseCenter.parse(childElement);
		act.setCenter(center);
		
		// When no type attribute was given, the type is XAct's default, and that default decides
		// which branch, if any, runs.
		if (act.getType() == ActType.COMMON) {
			childElement = actElement.element("CommonAct");
			// ParseCommonAct never returns null, so no check is needed here; a missing CommonAct
			// element still yields an object.
			XCommonAct commonAct = ParseCommonAct.parse(childElement);
			act.setCommonAct(commonAct);
		}
		else if (act.getType() == ActType.SEND) {
			childElement = actElement.element("Send");
			XSend send = ParseSend.parse(childElement);
			if (send == null) {
				throw new RalroTraRuntimeException("解析环节或环节组“"+step.getCode()+"”的操作“"+actId+"”失败：缺少发送配置");
			}
			act.setSend(send);
		}
		else if (act.getType() == ActType.COMMENT) {
			childElement = actElement.element("Comment");
			XComment comment = ParseComment.parse(childElement);
			if (comment == null) {
				throw new RalroTraRuntimeException("解析环节或环节组“"+step.getCode()+"”的操作“"+actId+"”失败：缺少填写意见配置");
			}
			act.setComment(comment);
		}
		else if (act.getType() == ActType.TAKEBACK) {
			childElement = actElement.element("Takeback");
			// The Takeback parser also receives the act id.
			XTakeback takeback = ParseTakeback.parse(childElement, act.getId());
			if (takeback == null) {
				throw new RalroTraRuntimeException("解析环节或环节组“"+step.getCode()+"”的操作“"+actId+"”失败：缺少收回配置");
			}
			act.setTakeback(takeback);
		}
		else if (act.getType() == ActType.RESEND) {
			childElement = actElement.element("Resend");
			XResend resend = ParseResend.parse(childElement);
			if (resend == null) {
				throw new RalroTraRuntimeException("解析环节或环节组“"+step.getCode()+"”的操作“"+actId+"”失败：缺少再次发送配置");
			}
			act.setResend(resend);
		}
		if (act.getType() == ActType.COMMENT 
				|| act.getType() == ActType.COMMON
				|| act.getType() == ActType.SEND) {
			childElement = actElement.element("Deputy");
			XDeputy deputy = ParseDeputy.parse(childElement);
			act.setDeputy(deputy);
			
			childElement = actElement.element("ReaderAuth");
			XReaderAuth readerAuth = ParseReaderAuth.parse(childElement);
			act.setReaderAuth(readerAuth);
			
			childElement = actElement.element("EditorAuth");
			XEditorAuth editorAuth = ParseEditorAuth.parse(childElement);
			act.setEditorAuth(editorAuth);
		}
		
		if (act.getType() == ActType.SEND) {
			childElement = actElement.element("Wait");
			XWait wait = ParseWait.parse(childElement);
			act.setWait(wait);
		}
		
		// Each Para child is copied into the act's parameter map in document order, keyed by its
		// code. ParsePara throws when a code is missing, which aborts the whole act.
		childElement = actElement.element("ParaArray");
		if (childElement != null) {
			Iterator paraElementIt = childElement.elementIterator("Para");
			while (paraElementIt.hasNext()) {
				Element paraElement = (Element)paraElementIt.next();
				XPara para = ParsePara.parse(paraElement);
				if (para != null) {
					act.getParaMap().setStringProperty(para.getCode(), para.getValue());
				}
			}
		}
		
		return act;
	}
}
