package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.eflow.server.impl.flowxml.element.XReaderAuth;
import ralrotra.eflow.server.impl.flowxml.element.XTodolistCfg;

import java.util.Iterator;

import org.dom4j.Element;

public class ParseReaderAuth{

	private ParseReaderAuth(){}
	
	public static final XReaderAuth parse(Element element){
		// A null element gives null. Absent children do not fail; they leave the corresponding
		// parts of the object unset.
		if(element == null)
			return null;
		
		XReaderAuth obj = new XReaderAuth();
		
		Element cEle = element.element("UserScopeArray");
		if(cEle != null){
			/*
			 	<UserScopeArray>
					<UserScope>
						......
					</UserScope>
				</UserScopeArray>
			 */
			for(Iterator it = cEle.elementIterator("UserScope");it.hasNext();){
				obj.addXUserScope(ParseUserScope.parse((Element)it.next()));
			}
		}
		
		cEle = element.element("TodolistCfg");
		if(cEle != null){
			XTodolistCfg tl = ParseTodolistCfg.parse(cEle);
			obj.setTodoListCfg(tl);
		}
		
		return obj;
	}
}
