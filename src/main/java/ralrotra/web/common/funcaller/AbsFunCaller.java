/*
 * Base for web command handlers: it holds the request and response passed in by the factory, turns
 * request parameters into a typed property map, and writes XML-like replies through printOut. A
 * subclass must call setPrintOut before any print method, since every writer here goes through
 * printOut. Methods ending in _fcOut finish the reply by flushing and closing the writer, so
 * nothing may be printed after them. The other print methods leave the writer open for more
 * output.
 */
package ralrotra.web.common.funcaller;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.common.util.ServletResultUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbsFunCaller implements IWebFunCaller{
    protected HttpServletRequest request;
    protected HttpServletResponse response;
    
    /**
     * Stays null until setPrintOut runs; while it is null, flushClosePrintOut does nothing.
     */
    protected PrintWriter printOut = null;
    
    protected EPropertyMap paraMap = null;
    
    public void setHttpRequestResponse(final HttpServletRequest request,final HttpServletResponse response){
        this.request = request;
        this.response = response;
    }
    
    /**
     * 出错即打印出异常信息，
     * 正常则取其中的字符串返回
     */
    @SuppressWarnings("deprecation")
    public void printIResultOfString_fcOut(IResult result){
        // On failure, a general result's throwable, if there is one, goes to the stack trace
        // output before the error reply. Both branches end by closing the writer.
        if(result.isFailure()){
            if(result.isGeneralResult()){
                Throwable ex = result.toGResult().getThrowable();
                if(ex != null){
                    ex.printStackTrace();
                }
            }
            printFailReturn_fcOut(result.getErrMsg());
            return;
        }
        String resultStr = result.getResultObjStr();
        printSucReturn_fcOut(resultStr);
    }
    /**
     * Works like printIResultOfString_fcOut, but on success the body is the result object's
     * toXMLLikeString. A simple result or a null object gives a bare success reply. Any other
     * result object must be an AbsToXmlString, or the cast throws ClassCastException.
     */
    public void printIResultOfAbsToXmlInfo_fcOut(IResult result){
        if(result.isFailure()){
            if(result.isGeneralResult()){
                Throwable ex = result.toGResult().getThrowable();
                if(ex != null){
                    ex.printStackTrace();
                }
            }
            printFailReturn_fcOut(result.getErrMsg());
            return;
        }
        if(result.isSimpleResult()){
            printSucReturn_fcOut(null);
            return;
        }
        AbsToXmlString obj = (AbsToXmlString)result.getResultObject();
        if(obj == null){
            printSucReturn_fcOut(null);
            return;
        }
        printSucReturn_fcOut(obj.toXMLLikeString());
    }
    
    /**
     * Builds a new paraMap on each call, so earlier contents are lost; request must already be
     * set.
     */
    public void setParaMap(){
        // 参数值经过转义编码，解码后为“类型缩写.值”的形式
        paraMap = new EPropertyMap();
        Enumeration<String> names = request.getParameterNames();
        while(names.hasMoreElements()){
            String pName = names.nextElement();
            if("command".equals(pName)){
            	// 指令参数不放入参数表
            	continue;
            }
            String paraValue = request.getParameter(pName);
            // A missing or empty value is stored as an empty string, with no decoding or type
            // split.
            if(StringUtil.isNullOrEmptyStr(paraValue)){
                // 字符串参数
                paraMap.setStringProperty(pName, "");
                continue;
            }
            paraValue = StringUtil.decodeEscapeX(paraValue);
            // The decoded text is split around the dot: the left part names the type, and the
            // right part goes to setPropertyTypeAbb as the value.
            String typeAbb = StringUtil.getLeftString(paraValue, ".");
            String value = StringUtil.getRightString(paraValue, ".");
            paraMap.setPropertyTypeAbb(pName, typeAbb, value);
        }
    }
    
    protected void setPrintOut()throws IOException{
        printOut = response.getWriter();
    }
    protected void flushClosePrintOut(){
        if(printOut != null){
            printOut.flush();
            printOut.close();
        }
    }
    
    public void printReturnTail(){
    	ServletResultUtil.printReturnTail(printOut);
    }
    public void printSGResult(final SGResult sgResult){
    	ServletResultUtil.printSGResult(printOut,sgResult);
    }
    public void printSucResult(final String result){
    	ServletResultUtil.printSucResult(printOut,result);
    }
    public void printSucResult(){
    	ServletResultUtil.printSucResult(printOut);
    }
    public void printReturnHead(){
    	ServletResultUtil.printReturnHead(printOut);
    }
    /**
     * Writes a complete failure reply with no message and leaves the writer open.
     */
    public void printReturnFail(){
    	printReturnHead();
        
        ServletResultUtil.printFailResult(printOut);
        
        printReturnTail();
    }
    /**
     * Unlike printFailReturn_fcOut, this leaves the writer open.
     */
    public void printReturnFail(final String errMsg){
    	ServletResultUtil.printErr(printOut,errMsg);
    }
    public void printFailReturn_fcOut(final String errMsg){
        ServletResultUtil.printErr(printOut,errMsg);
        
        flushClosePrintOut();
    }
    
    public void printReturnSuc(){
    	printReturnHead();
        
        ServletResultUtil.printSucResult(printOut);
        
        printReturnTail();
    }
    /**
     * For example, resultStr "<A>1</A>" gives the Return head, the success marker, "<A>1</A>" and
     * the Return tail, and then the writer is closed. Null or empty text leaves only the marker
     * inside Return.
     */
    public void printSucReturn_fcOut(final String resultStr){
    	printReturnHead();
        
        ServletResultUtil.printSucResult(printOut);
        if(StringUtil.isNotNullEmptyStr(resultStr)){
            printOut.print(resultStr);
        }
        
        printReturnTail();
        
        flushClosePrintOut();
    }
    public void printReturnSuc(final String resultStr){
    	printReturnHead();
        
        ServletResultUtil.printSucResult(printOut);
        if(StringUtil.isNotNullEmptyStr(resultStr)){
            printOut.print(resultStr);
        }
        
        printReturnTail();
    }
    
    public EPropertyMap getParaMap(){
        return paraMap;
    }
}
