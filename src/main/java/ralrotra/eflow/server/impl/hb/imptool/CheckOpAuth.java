/*
 * Defines operation codes for create, delete and modify, plus a static permission check that
 * answers true for every object and operation.
 */
package ralrotra.eflow.server.impl.hb.imptool;

import ralrotra.eflow.server.impl.hb.orm.AbsORMObj;

class CheckOpAuth{
    public static final int OP_CREATE = 0;
    public static final int OP_DELETE = 1;
    public static final int OP_MODIFY = 2;

    private CheckOpAuth(){
    }

    public static boolean isAllowed(AbsORMObj obj, int op){
        return true;
    }
}
