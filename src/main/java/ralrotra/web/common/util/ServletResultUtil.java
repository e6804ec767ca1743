/*
 * Writes reply fragments in an XML-like form to a PrintWriter. Each full reply is a Return element
 * that holds a Y or N Success marker, followed by an optional body, error code or error message.
 * None of these methods flush or close the writer.
 */
package ralrotra.web.common.util;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.ClassUtil;
import ralrotra.basic.util.StringUtil;

import java.io.PrintWriter;

public class ServletResultUtil {
	private static final String SUCCESS = "Success";
	private static final String ERR_MESSAGE = "ErrMsg";
	private static final String ERR_CODE = "ErrCode";
	
	/**
	 * Both markers are built once, when the class loads, and reused for every reply.
	 */
	private static final String SUCCESS_YES = StringUtil.toXMLLikeString(SUCCESS, "Y");
	private static final String SUCCESS_NO = StringUtil.toXMLLikeString(SUCCESS, "N");
	
	private static final String RETURN_HEAD = "<Return>";
	private static final String RETURN_TAIL = "</Return>";
	
	private ServletResultUtil(){
		// nouse
	}
	
	public static void printReturnHead(final PrintWriter out){
		out.print(RETURN_HEAD);
	}
	public static void printReturnTail(final PrintWriter out){
		out.print(RETURN_TAIL);
	}
	
	public static void printSGResult(final PrintWriter out,final SGResult sr){
		if(sr.isSuccess()){
			printSucResult(out,ClassUtil.toString(sr.getSerializableResultObject()));
		}
		else{
			printErr(out,sr.getErrCode(),sr.getErrMsg());
		}
	}
	
	public static void printFailResult(final PrintWriter out) {
		out.print(SUCCESS_NO);
	}

	/**
	 * Prints only the marker, so the caller must wrap it with printReturnHead and printReturnTail.
	 * The overload that takes a result string writes the whole Return element itself.
	 */
	public static void printSucResult(final PrintWriter out) {
		out.print(SUCCESS_YES);
	}

	public static void printSucResult(final PrintWriter out,final String result) {
	    printReturnHead(out);
	    
		out.print(SUCCESS_YES);
		if(StringUtil.isNotNullEmptyStr(result)){
            out.print(result);
        }
		
		printReturnTail(out);
	}

	public static void printErr(final PrintWriter out,final String errMsg) {
		printReturnHead(out);
		
		out.print(SUCCESS_NO);
		if(!StringUtil.isNullOrEmptyStr(errMsg)){
			out.print(StringUtil.toXMLLikeString(ERR_MESSAGE, errMsg));
		}
		
		printReturnTail(out);
	}

	/**
	 * A null or empty code or message is left out, so a bare failure reply holds only the N
	 * marker.
	 */
	public static void printErr(final PrintWriter out,final String errCode, final String errMsg) {
		printReturnHead(out);
		
		out.print(SUCCESS_NO);
		if(!StringUtil.isNullOrEmptyStr(errCode)){
			out.print(StringUtil.toXMLLikeString(ERR_CODE, errCode));
		}
		if(!StringUtil.isNullOrEmptyStr(errMsg)){
			out.print(StringUtil.toXMLLikeString(ERR_MESSAGE, errMsg));
		}
		
		printReturnTail(out);
	}
}
