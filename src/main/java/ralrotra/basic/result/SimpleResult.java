/*
 * Two-valued result holding only a success flag, shared as the SUCCESS and FAILURE singletons
 * behind a private constructor. It holds no error data or result object, so the IResult getters
 * return null and added messages are ignored. Conversions build a fresh GResult or SGResult from
 * the flag alone.
 */
package ralrotra.basic.result;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * 简单计算结果
 */
public final class SimpleResult extends AbstractResult implements Serializable{
	
    private static final long serialVersionUID = 166157663135468251L;
    
    //结果对象成功标志
    private boolean success;

    public static final String SUCCESS_STR="简单结果：成功";
    public static final String FAILURE_STR="简单结果：失败";

    public static final SimpleResult SUCCESS=new SimpleResult(true);
    public static final SimpleResult FAILURE=new SimpleResult(false);
    
    private SimpleResult(boolean success){
        super();

        this.success=success;
    }

    //属性相关方法
    public boolean isSuccess(){
	    return success;
    }

    public boolean isFailure(){
        return !success;
    }
    
    public boolean isSimpleResult()
    {
	    return true;
    }

    public boolean isGeneralResult()
    {
        return false;
    }

    public boolean isSerializableGeneralResult()
    {
        return false;
    }

    //简单结果总是可序列化的
    public boolean isSerializableImplemented() {
        return true;
    }

    public SimpleResult toSimpleResult()
    {
	    return this;
    }

    /**
     * Each call creates a new object, so changes to the returned result do not affect the
     * singleton.
     */
    public GResult toGResult()
    {
	    if(isSuccess())
		    return GResult.newSuccessResult();
	    return GResult.newFailureResult();
    }

    public SGResult toSGResult()
    {
        if(isSuccess())
            return SGResult.newSuccessResult();
        return SGResult.newFailureResult();
    }

    //反序列化时保持单例
    private Object readResolve() throws ObjectStreamException{
        // Deserialization would otherwise create a new instance; replacing it with the matching
        // singleton keeps identity comparisons such as == SimpleResult.SUCCESS valid.
        if(isSuccess())
            return SUCCESS;
        return FAILURE;
    }
    
    public String toString(){
    	if(success)
    	{
    		return SUCCESS_STR;
    	}
    	return FAILURE_STR;
    }


    /**
    * 判断方法
    *
    * @return 肯定是true
    */
    public boolean isNullResult(){
        // Always true since no result object is kept, so isProperResultClass reduces to isNullOK.
        return true;
    }
    
    //满足IResult接口*********************************************************************
    public IResult addErrMsgToIResult(String errMsg) {
        return this;
    }

    public boolean isProperResultClass(Class c,boolean isNullOK) {
        return isNullOK;
    }

    public String getErrCode() {
        return null;
    }

    public String getErrMsg() {
        return null;
    }

    public Object getResultObject() {
        return null;
    }

    public String getResultObjStr() {
        return null;
    }
}
