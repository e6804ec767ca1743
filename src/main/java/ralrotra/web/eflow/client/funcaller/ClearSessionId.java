/*
 * Clears the ESessionId cookie and always reports success, even when no such cookie came with the
 * request; it reads no parameters, so paraMap is not set.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SimpleResult;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class ClearSessionId  extends AbsEFlowClientFunCaller
{

	public void act() throws ServletException, IOException 
	{
		this.setPrintOut();
		
		this.clearCookieESessionId();
		this.printIResultOfAbsToXmlInfo_fcOut(SimpleResult.SUCCESS);
	}

}
