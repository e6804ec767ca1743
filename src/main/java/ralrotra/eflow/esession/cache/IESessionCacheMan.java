/*
 * Contract for storing an ESession built from a SysCtrlInfo, finding one by id, rewriting a stored
 * one and deleting expired entries; each call reports through an IResult.
 */
package ralrotra.eflow.esession.cache;

import ralrotra.basic.result.IResult;
import ralrotra.eflow.info.ctrlinfo.sysctrl.SysCtrlInfo;
import ralrotra.eflow.session.ESession;

public interface IESessionCacheMan {
    
    public IResult putESessionToCache(SysCtrlInfo ctrlInfo);
    
    public IResult getESessionFromCache(String sessionId);
    
    public IResult updateESessionCache(ESession eSession);
    
    public IResult clearOuttimeESession();
    
    
}
