/*
 * Copies the OA server settings stored under "oa"-prefixed keys of a property map onto one of two
 * server records, one overload per record type, using the same eight keys and setters in each.
 */
package ralrotra.eflow.server.impl.notes;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.eflow.server.impl.hb.orm.HOAServer;
import ralrotra.eflow.server.impl.hb.orm.HViewOAServer;

public class DominoServerUtil {
	public static void fillOAServer(EPropertyMap pMap, HOAServer oaServer) {
		oaServer.setIp(pMap.getPropertyString("oaIp"));
		oaServer.setCode(pMap.getPropertyString("oaCode"));
		oaServer.setName(pMap.getPropertyString("oaName"));
		oaServer.setDomain(pMap.getPropertyString("oaDomain"));
		// The port is read with getPropertyInt; every other key is read as a string.
		oaServer.setPort(pMap.getPropertyInt("oaPort"));
		oaServer.setAdminName(pMap.getPropertyString("oaAdminName"));
		oaServer.setPassword(pMap.getPropertyString("oaPassword"));
		oaServer.setDescription(pMap.getPropertyString("oaDesc"));
	}

	/**
	 * Matches the overload above key for key, so a key added to one overload needs the same change
	 * here.
	 */
	public static void fillOAServer(EPropertyMap pMap, HViewOAServer oaServer) {
		oaServer.setIp(pMap.getPropertyString("oaIp"));
		oaServer.setCode(pMap.getPropertyString("oaCode"));
		oaServer.setName(pMap.getPropertyString("oaName"));
		oaServer.setDomain(pMap.getPropertyString("oaDomain"));
		oaServer.setPort(pMap.getPropertyInt("oaPort"));
		oaServer.setAdminName(pMap.getPropertyString("oaAdminName"));
		oaServer.setPassword(pMap.getPropertyString("oaPassword"));
		oaServer.setDescription(pMap.getPropertyString("oaDesc"));
	}
}
