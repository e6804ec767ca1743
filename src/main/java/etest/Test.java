/*
 * Connects to the eFlow web service through an XFire client, requests system control info for a
 * fixed user and system string, then uses the returned session id to fetch and print the to-do
 * label list.
 */
package etest;

import ralrotra.basic.result.SGResult;
import ralrotra.eflow.client.EFlowClientFactory;
import ralrotra.eflow.client.IEFlowClient;
import ralrotra.eflow.session.ESession;

public class Test {

	public static void main(String[] args) {
		// host:port of the eFlow web app, from the system property eflow.server
		String serverIp = System.getProperty("eflow.server", "127.0.0.1:9099");

		IEFlowClient client = EFlowClientFactory
				.createXFireWebserviceClient(new StringBuffer("http://")
						.append(serverIp).append("/eAdmWeb/services/EFlowWS")
						.toString());
		SGResult sr = client.getSysCtrlInfo("U=00000001/O=exampleorg", "SYS=oa");

		// The cast assumes a successful result whose result object is an ESession; a failed lookup
		// is not checked before use.
		ESession es = (ESession) sr.getResultObject();
		String esId = es.getSessionId();
		sr = client.getTodoLabelList(esId, null);
		System.out.println(sr);
	}
}
