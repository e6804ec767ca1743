/*
 * Default IOrgUserRoleAct in which add, delete, update and setItem succeed without acting.
 * Subclasses override only the events they need, and login stays abstract.
 */
package ralrotra.pfcenter;

import ralrotra.basic.result.GResult;

/**
 * <p>Title:外部接口响应类</p>
 */
public abstract class OrgUserRoleActAdapter implements IOrgUserRoleAct {

    public GResult add(Object o) {
        return GResult.newSuccessResult();
    }

    public GResult delete(Object o) {
        return GResult.newSuccessResult();
    }

    public GResult update(Object newObj, Object oldObj) {
        return GResult.newSuccessResult();
    }

    public GResult setItem(Object obj, Object objSet) {
        return GResult.newSuccessResult();
    }

}
