/*
 * Builds an XTakeback from a dom4j element that describes a take-back operation. It reads the
 * element's attributes and the PreMsg and PostMsg child texts, then hands the TakebackFrom child
 * to ParseTakebackFrom and the SelectUser child to ParseSelectUser. The actId argument only
 * appears in the error raised when a SELECT-mode take-back has no SelectUser child.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.misc.RemoveTodoType;
import ralrotra.eflow.misc.TakebackMode;
import ralrotra.eflow.server.impl.flowxml.element.XSelectUser;
import ralrotra.eflow.server.impl.flowxml.element.XTakeback;
import ralrotra.eflow.server.impl.flowxml.element.XTakebackFrom;

import org.dom4j.Element;

public class ParseTakeback {

	private ParseTakeback() {
	}

	public static XTakeback parse(Element element, String actId) {
		if(element == null) return null;
		XTakeback obj = new XTakeback();

		String str = element.attributeValue("mode");
		if(StringUtil.isNotNullEmptyStr(str)){
			// The mode text must match a TakebackMode constant name exactly, or Enum.valueOf
			// throws IllegalArgumentException; an absent mode leaves XTakeback's default.
			obj.setMode( TakebackMode.valueOf(str) );
		}

		str = element.attributeValue("preSendActIds");
		// preSendActIds is the only required attribute; it is kept as the raw string.
		if(StringUtil.isNullOrEmptyStr(str)) throw new RalroTraRuntimeException("解析收回操作失败：没有指定前发送操作ID");
		obj.setPreSendActIdsStr(str);

		str = element.attributeValue("continuePreTask");
		if(StringUtil.isNotNullEmptyStr(str)){
			obj.setContinuePreTask(BoolUtil.strToBool(str));
		}

		str = element.attributeValue("QueryTakebackScript");
		obj.setQueryTakebackScript(str);

		str = element.attributeValue("removeTodo");
		if(StringUtil.isNotNullEmptyStr(str)){
			obj.setRemoveTodo( RemoveTodoType.valueOf(str) );
		}

		str = element.attributeValue("force");
		if(StringUtil.isNotNullEmptyStr(str)){
			obj.setForce(BoolUtil.strToBool(str));
		}


		str = element.elementText("PreMsg");
		obj.setPreMsg(str);

		str = element.elementText("PostMsg");
		obj.setPostMsg(str);

		Element ele = element.element("TakebackFrom");
		// ParseTakebackFrom returns an empty XTakebackFrom when the child is missing, so
		// takebackFrom is never null after this.
		XTakebackFrom from = ParseTakebackFrom.parse(ele);
		obj.setTakebackFrom(from);

		// The mode is checked after every other field is set; in SELECT mode a missing SelectUser
		// child aborts the whole parse.
		if(obj.getMode() == TakebackMode.SELECT){
			ele = element.element("SelectUser");
			if(ele != null){
				XSelectUser su = ParseSelectUser.parse(ele);
				obj.setSelectUser(su);

			}else throw new RalroTraRuntimeException(new StringBuilder("解析收回操作“").append(actId).append("”失败，选人收回没有定义人员选择选项").toString());
		}

		return obj;
	}



}
