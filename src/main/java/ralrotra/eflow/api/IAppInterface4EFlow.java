package ralrotra.eflow.api;

import ralrotra.basic.result.SGResult;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ActResultListCtrl;
import ralrotra.eflow.misc.formula.FormulaArray;

/**
 * EFlow引擎提供给外界的接口
 */

public interface IAppInterface4EFlow
{
    /**
     * 校验公式
     * @param fa
     * @param appData
     * @return result.getSuccess = true ,表示校验过程没有问题.
     */
    public SGResult validateFormula( String sessionId , String sysCode, String userUN, FormulaArray fa , String appData );
    
    /**
     * 根据待办ID查询待办信息(标题,标签,应用数据等)
     * @param sessionId
     * @param userUN
     * @param sysCode
     * @param todoId
     */
    public SGResult getTodoItemInfo( String sessionId, String sysCode, String userUN, String todoId );
    
    /**
     * 批量行为操作
     * @param actResultList
     * @param appData
     * @return SGResult. 结果数据为List < IResult >
     */
    public SGResult operateActResult( String sessionId, String sysCode, String userUN, ActResultListCtrl actResultList, String appData );
}
