package ralrotra.pfcenter;

import ralrotra.basic.result.GResult;

/**
 * <p>
 * Title:基类的成员变更接口
 * </p>
 */
public interface IOrgUserRoleAct {
    /**
     * Implementations are created by class name in PFCenterUtil, so each needs a public
     * no-argument constructor.
     */
    public GResult add(Object newObj);

    public GResult delete(Object obj);

    public GResult update(Object newObj, Object oldObj);

    public GResult setItem(Object obj, Object oldObj);
    /**
     * 用户登录事件
     * @param obj Object
     * @return GResult
     */
    public GResult login(Object obj);
}
