/*
 * Common contract for computation results: a success flag, optional error code and message, an
 * optional result object, kind checks, and conversions between the simple, general and
 * serializable general forms.
 */
package ralrotra.basic.result;

public interface IResult {
    public boolean isProperResultClass(Class c,boolean isNullOK);
    public boolean isNullResult();
    public boolean isSuccess();
    public boolean isFailure();
    public boolean isSimpleResult();
    public boolean isGeneralResult();
    public boolean isSerializableGeneralResult();
    public SimpleResult toSimpleResult();
    public GResult toGResult();
    public SGResult toSGResult();
    public IResult addErrMsgToIResult(String errMsg);
    public IResult printFailureMsg();
    
    public Object getResultObject();
    public String getErrMsg();
    public String getErrCode();
    public String getResultObjStr();
}
