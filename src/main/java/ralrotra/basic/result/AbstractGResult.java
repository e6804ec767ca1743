/*
 * Holds the success flag, error code and error message shared by result objects. success starts
 * true, and addErrMsgPreString builds a message chain by putting each newer context in front.
 */
package ralrotra.basic.result;

import ralrotra.basic.util.StringUtil;

/**
 * GResult的公共部分：成功标志、错误代码和错误信息
 */
public abstract class AbstractGResult extends AbstractResult {

    //结果对象成功标志
    protected boolean success = true;

    //错误代码
    protected String errCode;

    //错误信息
    protected String errMsg;

    //结果对象成功标志
    public void setSuccess(boolean success) {
        this.success = success;
    }

    //获取错误代码
    public String getErrCode() {
        return errCode;
    }

    //设置错误代码
    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    //错误信息
    public String getErrMsg() {
        return errMsg;
    }

    //错误信息
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    //在错误信息前加上str，以" ← "分隔；原来没有错误信息时直接用str
    public AbstractGResult addErrMsgPreString(String str) {
        if (StringUtil.isNullOrEmptyStr(errMsg)) {
            errMsg = str;
        } else {
            // Example: errMsg "db down" and str "save" give "save ← db down"; a null str becomes
            // the text "null" through String.valueOf.
            errMsg = new StringBuffer(String.valueOf(str)).append(" ← ").append(errMsg).toString();
        }
        return this;
    }
}
