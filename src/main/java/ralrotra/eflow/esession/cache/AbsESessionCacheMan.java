/*
 * Base class for session cache managers that holds the message prefixes subclasses put in front of
 * failure results.
 */
package ralrotra.eflow.esession.cache;

public abstract class AbsESessionCacheMan 
implements IESessionCacheMan {
    
    protected static final String ERR_MSG_PUT          = "缓存ESEssion失败";
    protected static final String ERR_MSG_GET          = "获取ESEssion失败";
    protected static final String ERR_MSG_CLEAR        = "清除过期ESession失败";   
}
