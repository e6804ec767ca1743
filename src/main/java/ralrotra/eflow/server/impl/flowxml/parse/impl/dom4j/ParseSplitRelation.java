/*
 * Parses one SplitRelation element into an optional relation, limited to AND or OR, and an act
 * list taken from the semicolon-separated sendList.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.logicrelation.LogicRelation;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.server.impl.flowxml.element.XSplitRelation;

import org.dom4j.Element;

public class ParseSplitRelation{
	
	private ParseSplitRelation(){}

	public static XSplitRelation parse(Element element){
		XSplitRelation obj = new XSplitRelation();
		
		String str = element.attributeValue("relation");
		if(StringUtil.isNotNullEmptyStr(str)){
			obj.setRelation(LogicRelation.valueOf(str));
			// valueOf already rejects unknown names. This check also rejects any LogicRelation
			// constant other than AND and OR.
			if(obj.getRelation() != LogicRelation.AND && obj.getRelation() != LogicRelation.OR)
				throw new RalroTraRuntimeException("解析Split的逻辑关系错误");
		}
		
		str = element.attributeValue("sendList");
		// Without a sendList the whole relation is dropped by returning null. Otherwise,
		// sendList="A;B" adds two acts, A and B.
		if(StringUtil.isNullOrEmptyStr(str))
			return null;
		obj.getActList().addAll(StringUtil.splitToList(str, ";"));
		
		return obj;
	}
}
