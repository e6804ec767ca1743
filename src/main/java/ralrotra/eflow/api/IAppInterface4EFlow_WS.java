package ralrotra.eflow.api;

/**
 * EFlow引擎提供给外界的WebService接口
 */

public interface IAppInterface4EFlow_WS
{
	/**
	 * 根据TODO_ID、GetUN_ID查询待办信息
	 * @param todoId
	 * @param userUN
	 * @return SGResult
	 *             ---- Map < 待办对象属性 >. 对象属性包含: Todo_Id, Todo_Label, Todo_Title, Todo_AppData...
	 */
	public byte[ ] getTodoItemInfo( String sessionId , String sysCode , String userUN , String appUN , String todoId , String processId );
    /**
     * 校验公式
     * @param appData
     * @return result.getSuccess = true ,表示校验过程没有问题.
     */
	public byte[ ] validateFormula( String sessionId , String sysCode , String userUN , String appUN , String formulaId ,
									byte[ ] processPou , String appData );
    /**
     * 批量行为操作
     * @param appData
     * @return SGResult. 结果数据为List < IResult >
     */
	public byte[ ] operateActResult( String sessionId , String sysCode , String userUN , String appUN , String actId ,
									 byte[ ] processPou , String appData );
}
