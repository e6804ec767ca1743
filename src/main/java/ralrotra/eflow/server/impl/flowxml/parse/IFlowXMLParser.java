package ralrotra.eflow.server.impl.flowxml.parse;

import ralrotra.eflow.server.impl.flowxml.element.XFlow;

import java.sql.Clob;

/**
 * XML parser. An instance of it could parse any XML clob based on its own scheme. So one instance
 * must be correspondent to one type of XML.
 *
 */
public interface IFlowXMLParser {
	/**
	 * parse the flow XML held in a clob
	 * @param flowXML the flow XML
	 * @return the parsed flow
	 */
	public XFlow parse (Clob flowXML);
}
