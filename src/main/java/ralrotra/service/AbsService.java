/*
 * Abstract base for services that supplies name-scoped configuration lookup, a lazily created
 * logger and a cached directory path, all keyed on the subclass's getName(). startService,
 * stopService and getName are left to subclasses, and the active flag is only read here.
 */
package ralrotra.service;

import ralrotra.basic.util.SystemEnv;
import ralrotra.service.elog.ELog;
import ralrotra.service.elog.ILogger;

public abstract class AbsService implements IService {
    protected String path = null;
    protected ILogger  loggerOfService;
    protected boolean active = false;

    /**
     * Joins the service name and key with a dot, so service "Mail" asking for "Host" reads the
     * global property "Mail.Host".
     */
    private String getMyPropertyName(String pName) {
        return this.getName() + ServiceManager.RALROTRA_NAME_SEPARATOR + pName;
    }

    public String getProperty(String propertyName) {
        return ServiceManager.getProperty(getMyPropertyName(propertyName));
    }

    public String getProperty(String propertyName,
                              String defaultValue) {
        return ServiceManager.getProperty(getMyPropertyName(propertyName),
                                          defaultValue);
    }

    public ILogger getMyLogger() {
        // Created on first request and then reused, so a service named "Mail" keeps using the
        // logger "MailLogger".
        if (loggerOfService == null) {
            loggerOfService =
                    ELog.getLogger(getName() + "Logger");
        }
        return loggerOfService;
    }

    public String getPath() {
        // Built once and cached, so later changes to the root path do not affect it. Root "/ralrotra"
        // and name "EFlow" give "/ralrotra/eflow" on Unix.
        if (path == null) {
            path = ServiceManager.getRootPath() + SystemEnv.FILE_SEPARATOR + getName().toLowerCase();
        }
        return path;
    }

    public boolean isActive() {
        return active;
    }
}
