/*
 * Contract that ServiceManager requires of each service it registers: it obtains instances through
 * a static getInstance method, checks that they implement this interface, then calls
 * startService(false).
 */
package ralrotra.service;

import ralrotra.basic.result.IResult;
import ralrotra.service.elog.ILogger;

public interface IService {
	public abstract IResult startService(boolean forceStart);
	public abstract IResult stopService(boolean forceStop);
	public abstract boolean isActive();
	public abstract String getName();
	public abstract String getPath();
	public abstract ILogger getMyLogger();
	public abstract String getProperty(String propertyName);
	public abstract String getProperty(String propertyName,String defaultValue);
}
