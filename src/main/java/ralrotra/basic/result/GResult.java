/*
 * Mutable general result: a success flag, error code and message inherited from AbstractGResult,
 * plus an arbitrary result object and a throwable. Static factories create a result, and the reset
 * methods reuse one; each reset first clears every field, so nothing from the previous outcome
 * survives. Conversions narrow the data: toSimpleResult keeps only the flag, while toSGResult
 * copies the result object on success or the error code and message on failure, and never the
 * throwable.
 */
package ralrotra.basic.result;

import ralrotra.basic.util.ClassUtil;

import java.io.Serializable;

/**
 * 通用计算结果
 */

public final class GResult extends AbstractGResult{

    //成功时候的内容对象
    private Object resultObject = null;

    /**
     * Cause of a failure; toSGResult does not carry it over.
     */
    private Throwable throwable = null;

    //全成功构造函数（这个是要默认使用的）
    public GResult(){
        super();
        success = true;
    }

    //带成功标志构造函数
    public GResult(boolean success){
        super();
        this.success = success;
    }

    /**
     * Prefixes str onto the error message through the inherited addErrMsgPreString, and returns
     * the outcome as a GResult via toGResult.
     */
    public GResult addErrMsgPreStr(String str){
    	return super.addErrMsgPreString(str).toGResult();
    }
    
    //全成功构造函数
    public static GResult newSuccessResult(){
        return new GResult();
    }

    //设置返回对象的构造函数
    public static GResult newSuccessResult(Object resultObject){
        GResult r = new GResult();

        r.resultObject = resultObject;
        
        return r;
    }

    //全错误构造函数（这个是要默认使用的）
    public static GResult newFailureResult(){
        return new GResult(false);
    }

    //只有简单出错信息的构造函数
    public static GResult newFailureResult(String errMsg){
        GResult r = new GResult(false);
        r.errMsg = errMsg;

        return r;
    }

    //带错误代码的构造函数
    public static GResult newFailureResult(String errCode,String errMsg){
        GResult r = new GResult(false);
        r.errCode = errCode;
        r.errMsg = errMsg;

        return r;
    }

    /**
     * Failure with message and cause but no error code.
     */
    public static GResult newFailureResult(String errMsg,Throwable throwable){
        return newFailureResult(null, errMsg, throwable);
    }
    
    //参数最全的构造函数
    public static GResult newFailureResult(String errCode,String errMsg,Throwable throwable)
    {
        GResult r = new GResult(false);
        r.errCode = errCode;
        r.errMsg = errMsg;
        r.throwable = throwable;

        return r;
    }
    
    /**
     * Clears code, message, throwable and result object and sets the flag, so every reset method
     * starts from a blank result.
     */
    private GResult reset(boolean success)
    {
        //错误代码
        errCode = null;

        //错误信息
        errMsg = null;

        //结果对象成功标志
        this.success = success;

        //抛出的exception
        throwable = null;

        //成功时候的内容对象
        resultObject = null;

        return this;
    }
    
    private GResult reset(){
        return reset(true);
    }

    //全成功
    public GResult resetSuccessResult(){
        return reset();
    }

    //设置返回对象
    public GResult resetSuccessResult(Object resultObject){
        //清空原来的属性
        reset();

        //设置结果对象
        this.resultObject =resultObject;

        return this;
    }


    //全错误
    public GResult resetFailureResult(){
        //清空原来的属性
        reset(false);
        
        this.success = false;
        return this;
    }

    //只设置简单出错信息
    public GResult resetFailureResult(String errMsg){
        //清空原来的属性
        reset(false);
        
        this.errMsg = errMsg;
        return this;
    }

    //设置错误代码和出错信息
    public GResult resetFailureResult(String errCode,String errMsg){
        //清空原来的属性
        reset(false);
        
        this.errCode = errCode;
        this.errMsg = errMsg;
        return this;
    }

    public GResult resetFailureResult(String errMsg,Throwable throwable){
    	//清空原来的属性
        reset(false);
        
    	this.errMsg = errMsg;
    	this.throwable = throwable;
    	return this;
    }
    
    //设置全部有关内容
    public GResult resetFailureResult
    (
        String errCode,
        String errMsg,
        Throwable throwable
    )
    {
    	//清空原来的属性
        reset(false);
        
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.throwable = throwable;
        
        return this;
    }


    /**
    * 判断方法
    *
    * @return 如果是null对象返回true，否则返回false
    */
    public boolean isNullResult(){
        // True when no result object is held, which includes every failure built by the factories
        // here.
        if(resultObject==null)
            return true;
        else
            return false;
    }

    /**
     * Example: a success holding 42 prints "成功：42", and a failure with no message prints "失败：";
     * error code and throwable are never shown.
     */
    public String toString(){
    	if(success)
    	{
    		return (
    			new StringBuffer("成功：")
    		).append(
                resultObject==null?"NULL":resultObject.toString()
            ).toString();
    	}

        return (
            new StringBuffer("失败：")
        ).append(
            errMsg==null?"":errMsg
        ).toString();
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
    	return false;
    }

    public boolean isGeneralResult()
    {
        return true;
    }

    public boolean isSerializableGeneralResult()
    {
        return false;
    }

    /**
     * Returns a shared singleton, so error details and the result object are dropped.
     */
    public SimpleResult toSimpleResult()
    {
    	if(isSuccess())
    		return SimpleResult.SUCCESS;
    	return SimpleResult.FAILURE;
    }

    public GResult toGResult()
    {
    	return this;
    }

    /**
     * The result object is cast to Serializable, so a stored object that does not implement it
     * makes this throw ClassCastException; null objects and failures skip the cast.
     */
    public SGResult toSGResult()
    {
    	SGResult sr = new SGResult(success);

        if(success && (resultObject != null))
            sr.setResultObject((Serializable)resultObject);

    	if(!success)
    	{
    		sr.setErrCode(errCode);
    		sr.setErrMsg(errMsg);
    	}
    	return sr;
    }
    
    //getSet等************************************************************************************************************
    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }




    public Object getResultObject(){
        return resultObject;
    }

    public void setResultObject(Object resultObject) {
        this.resultObject = resultObject;
    }

    @Override
    public String getResultObjStr() {
        if(resultObject==null)
            return null;
        return resultObject.toString();
    }

    @Override
    public IResult addErrMsgToIResult(String errMsg) {
        return this.addErrMsgPreStr(errMsg);
    }

    /**
     * A missing result object answers isNullOK; otherwise ClassUtil.isSameOrSuperClass compares
     * the object's runtime class with c.
     */
    @Override
    public boolean isProperResultClass(Class c,boolean isNullOK) {
        if(isNullResult())
            return isNullOK;
        return ClassUtil.isSameOrSuperClass(resultObject.getClass(), c);
    }
}
