/*
 * Reads the label, tip and add2Todolist attributes of a to-do list element into an XTodolistCfg,
 * or returns null when there is no element.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.server.impl.flowxml.element.XTodolistCfg;

import org.dom4j.Element;

public class ParseTodolistCfg {


	private ParseTodolistCfg() {
	}

	public static final XTodolistCfg parse(Element element) {
		if(element == null) return null;

		XTodolistCfg obj = new XTodolistCfg();

		String str = null;
		//文本显示标签
		str = element.attributeValue("label");
		obj.setLabel(str);
		//提示
		str = element.attributeValue("tip");
		obj.setTip(str);

		//是否添加到待办事项
		str = element.attributeValue("add2Todolist");
		// The flag is set only when the attribute has text, so an absent attribute keeps
		// XTodolistCfg's default.
		if(StringUtil.isNotNullEmptyStr(str)) obj.setAdd2TodoList(BoolUtil.strToBool(str));

		return obj;
	}

}
