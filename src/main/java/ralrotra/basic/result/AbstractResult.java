/*
 * Supplies the shared printFailureMsg for result types, which picks what to print from the
 * isSimpleResult, isSuccess, isGeneralResult and isSerializableGeneralResult flags and returns
 * this for chaining.
 */
package ralrotra.basic.result;

/**
 * 通用计算结果
 */

abstract class AbstractResult implements IResult{

	//打印失败信息；成功时只打印GResult中的异常堆栈
    public IResult printFailureMsg(){
    	if(isSimpleResult())
    		return this;
    	
    	// Successful general results print only a stored throwable's stack trace; simple results
    	// print nothing either way.
    	if(isSuccess())
    	{
    		if(!isGeneralResult())
    			return this;
    		
    		GResult r = (GResult)this;
            if(r.getThrowable()!=null)
                r.getThrowable().printStackTrace();
    		
    		return this;
    	}
                
        if(isGeneralResult())
        {
            GResult r = toGResult();
            if(r.getErrMsg() != null)
                System.out.println(r.getErrMsg());
            
            if(r.getThrowable()!=null)
                r.getThrowable().printStackTrace();
            
            return this;
        }

        if(isSerializableGeneralResult())
        {
            SGResult sr = toSGResult();
            if(sr.getErrMsg() != null)
            	System.out.println(sr.getErrMsg());
        }
        
    	return this;
    }


}
