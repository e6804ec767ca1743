package ralrotra.eflow.api;

import ralrotra.basic.result.SGResult;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ActResultListCtrl;
import ralrotra.eflow.misc.formula.FormulaArray;

public interface IAppInterface4EFlow_D
{
	/**
	 * 根据TODO_ID、GetUN_ID查询待办信息
	 * @param todoId
	 * @param userUN
	 * @return SGResult ---- Map < 待办对象属性 >. 对象属性包含: Todo_Id, Todo_Label, Todo_Title, Todo_AppData... 
	 */
	public SGResult getTodoItemInfo( String sessionId , String sysCode , String userUN , String appUN , String appVersion , String todoId , String processId , String stepId );
	
    /**
     * 校验公式
     * @param fa
     * @param appData
     * @return result.getSuccess = true ,表示校验过程没有问题.
     */
    public SGResult validateFormula( String sessionId , String sysCode , String userUN , String appUN , String appVersion , 
    								 String formulaId , String processId , FormulaArray fa , String appData );
    
    /**
     * 批量行为操作
     * @param actResultList
     * @param appData
     * @return SGResult. 结果数据为List < IResult >
     */
    public SGResult operateActResult( String sessionId , String sysCode , String userUN , String appUN , String appVersion , 
    								  String actId , String processId , ActResultListCtrl actResultList, String appData );
}
