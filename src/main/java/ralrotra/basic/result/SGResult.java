/*
 * Serializable result carrying a success flag, error code, error message and a Serializable result
 * object, with no throwable. It is built by the static factories or reused through the reset
 * methods, which clear every field first. toGResult copies all four fields into a new GResult, and
 * toSimpleResult keeps only the flag. printFailureMsg prints the error message whenever one is
 * set, whatever the flag.
 */
package ralrotra.basic.result;

import ralrotra.basic.util.ClassUtil;
import ralrotra.basic.util.StringUtil;

import java.io.Serializable;

/**
 * 通用简要实现的可传输计算结果
 */

public final class SGResult implements Serializable,IResult{

	private static final long serialVersionUID = 4155244776225554921L;

	@Override
    public IResult printFailureMsg(){
    	if(errMsg != null)
            System.out.println(errMsg);
    	
    	return this;
    }
    
	//错误代码
    private String errCode;
    
    //获取错误代码
    public String getErrCode() {
        return errCode;
    }

    //设置错误代码
    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    //错误信息
    private String errMsg;
    
    //错误信息
    public String getErrMsg() {
        return errMsg;
    }

    //错误信息
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    //结果对象成功标志
    private boolean success = true;
    
 
    //结果对象成功标志
    public void setSuccess(boolean success) {
        // The flag can be flipped without touching code, message or object, so a success may still
        // hold an earlier error message.
        this.success = success;
    }

    //成功时候的内容对象
    private Serializable resultObject = null;

    //全成功构造函数（这个是要默认使用的）
    public SGResult(){
        super();
        success = true;
    }

    //带成功标志构造函数
    public SGResult(boolean success){
        super();
        this.success = success;
    }

    //全成功构造函数
    public static SGResult newSuccessResult(){
        return new SGResult();
    }

    //设置返回对象的构造函数
    public static SGResult newSuccessResult(Serializable resultObject){
        SGResult r = new SGResult();

        r.resultObject = resultObject;
        
        return r;
    }

    //全错误构造函数（这个是要默认使用的）
    public static SGResult newFailureResult(){
        return new SGResult(false);
    }

    //只有简单出错信息的构造函数
    public static SGResult newFailureResult(String errMsg){
        SGResult r = new SGResult(false);
        r.errMsg = errMsg;

        return r;
    }

    //带错误代码的构造函数
    public static SGResult newFailureResult(String errCode,String errMsg){
        SGResult r = new SGResult(false);
        r.errCode = errCode;
        r.errMsg = errMsg;

        return r;
    }
    
    
    /**
     * Clears code, message and result object before setting the flag, so a reset never keeps data
     * from the earlier outcome.
     */
    private SGResult reset(boolean success){
        //错误代码
        errCode = null;

        //错误信息
        errMsg = null;

        //结果对象成功标志
        this.success = success;

        //成功时候的内容对象
        resultObject = null;

        return this;
    }
    
    private SGResult reset(){
        return reset(true);
    }
    
    //全成功
    public SGResult resetSuccessResult(){
        return reset();
    }

    //设置返回对象
    public SGResult resetSuccessResult(Serializable resultObject){
        //清空原来的属性
        reset();

        //设置结果对象
        this.resultObject = resultObject;

        return this;
    }


    //全错误
    public SGResult resetFailureResult(){
        //清空原来的属性
        reset(false);
        
        return this;
    }

    //只设置简单出错信息
    public SGResult resetFailureResult(String errMsg){
        //清空原来的属性
        reset(false);
        
        this.errMsg = errMsg;
        return this;
    }

    //设置错误代码和出错信息
    public SGResult resetFailureResult(String errCode,String errMsg){
        //清空原来的属性
        reset(false);
        
        this.errCode = errCode;
        this.errMsg = errMsg;
        return this;
    }
    
    /**
     * Builds a chain with the newest context first: an existing message "disk full" with str "save
     * failed" becomes "save failed ← disk full". A null or empty existing message is replaced by
     * str as is, even when str is null.
     */
    public SGResult addErrMsgPreStr(String str){
        if(StringUtil.isNullOrEmptyStr(errMsg))
        {
            errMsg = str;
        }
        else
        {
            // String.valueOf turns a null str into the text "null" here.
            errMsg = (
                new StringBuffer(
                    String.valueOf(str)
                )
            ).append(
                " ← "
            ).append(
                errMsg
            ).toString();
        }
        
        return this;
    }


    /**
    * 判断方法
    *
    * @return 如果是null对象返回true，否则返回false
    */
    public boolean isNullResult(){
        // True when no result object is set, as in every failure built by the factories here.
        if(resultObject==null)
            return true;
        else
            return false;
    }

    /**
     * Same format as GResult: the result object or "NULL" on success, and the message or nothing
     * on failure; the error code is not shown.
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
        return false;
    }

    public boolean isSerializableGeneralResult()
    {
        return true;
    }

    public SGResult toSGResult()
    {
        return this;
    }

    /**
     * Returns one of the two shared singletons, so only the flag survives.
     */
    public SimpleResult toSimpleResult()
    {
    	if(isSuccess())
    		return SimpleResult.SUCCESS;
    	return SimpleResult.FAILURE;
    }

    public GResult toGResult()
    {
    	// Starts from a fresh success result and then overwrites the flag, code, message and
    	// object, so a failure is copied as a failure.
    	GResult r = GResult.newSuccessResult();
        
        r.setSuccess(isSuccess() );
        r.setErrCode(getErrCode() );
        r.setErrMsg(getErrMsg());
        
        r.setResultObject(getSerializableResultObject() );
        
        
        //throwable相关的东西只能初始化成空
        r.setThrowable(null );
        
        return r;
    }
    
    //获得成功时候的内容对象
    public Serializable getSerializableResultObject() {
        return resultObject;
    }

    //设置成功时候的内容对象
    public void setResultObject(Serializable resultObject) {
        this.resultObject = resultObject;
    }
    

    @Override
    public String getResultObjStr() {
        if(resultObject==null)
            return null;
        return resultObject.toString();
    }

    /**
     * Prefixes the message onto this result and returns the same instance.
     */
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

    /**
     * Returns the same field as getSerializableResultObject, typed as Object for IResult.
     */
    @Override
    public Object getResultObject() {
        return resultObject;
    }

}
