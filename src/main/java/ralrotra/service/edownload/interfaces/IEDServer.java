/*
 * Server contract: initialize first, then add items and item versions from property maps and fetch
 * XML for one item version or for all of them.
 */
package ralrotra.service.edownload.interfaces;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;

public interface IEDServer {
	public IResult initialize();
	public SGResult addEDItem(EPropertyMap epm);
	public SGResult addEDVersion(String itemCode, EPropertyMap epm);
	public SGResult getEDXML(String itemCode, String itemVersion);
	public SGResult getFullEDXML();
}
