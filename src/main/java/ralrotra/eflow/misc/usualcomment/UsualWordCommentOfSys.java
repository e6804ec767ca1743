/*
 * Keeps the usual words and comments for one system code and writes them as XML-like text tagged
 * with that code. addWord and addComment drop null, empty and repeated strings. resetWord and
 * resetComment clear a list and refill it through those same methods, so the lists keep their
 * insertion order and stay free of repeats. Because sysCode is a public field, callers can also
 * set it directly without going through setSysCode.
 */
package ralrotra.eflow.misc.usualcomment;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UsualWordCommentOfSys extends AbsToXmlString{
	private static final long serialVersionUID = 1L;

	public String sysCode;
	
	private List wordList = new ArrayList();
	private List commentList = new ArrayList();
	
	public String getSysCode() {
		return sysCode;
	}
	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}
	

	
	/**
	 * Default Construction.
	 * 
	 */
	public UsualWordCommentOfSys(){
		
	}

	public void addWord(String word){
		if(StringUtil.isNullOrEmptyStr(word)){
			return;
		}
		
		if(!wordList.contains(word)){
			wordList.add(word);
		}
	}
	
	public void addComment(String comment){
		if(StringUtil.isNullOrEmptyStr(comment)){
			return;
		}
		
		if(!commentList.contains(comment)){
			commentList.add(comment);
		}
	}
	
	public void resetWord(String[] wordArray){
		wordList.clear();
		// A null array gives size 0, so a reset with null just empties the list.
		int n=ArrayUtil.getArraySize(wordArray);
		for(int i=0;i<n;i++){
			addWord(wordArray[i]);
		}
	}
	
	public void resetComment(String[] commentArray){
		commentList.clear();
		int n=ArrayUtil.getArraySize(commentArray);
		for(int i=0;i<n;i++){
			addComment(commentArray[i]);
		}
	}
	
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		// The attribute value is the literal prefix SYS= followed by sysCode. A sysCode that was
		// never set prints as "null" through StringBuffer.append.
		sb.append("<UsualComment sysUN='SYS=").append(sysCode).append("' >");
		
		// size() is called directly because both lists are created at construction and never
		// reassigned.
		int n=wordList.size();
		sb.append("<WordArray>");
		if(n>0){
			Iterator it= wordList.iterator();
			while(it.hasNext()){
				String word= it.next().toString();
				StringUtil.xmlLikeStrAppend(sb, "Word", word, true);
			}
		}
		sb.append("</WordArray>");
		
		sb.append("<CommentArray>");
		n=commentList.size();
		if(n>0){
			Iterator it= commentList.iterator();
			while(it.hasNext()){
				String comment= it.next().toString();
				StringUtil.xmlLikeStrAppend(sb, "Comment", comment, true);
			}
		}
		sb.append("</CommentArray>");
		
		sb.append("</UsualComment>");
		
		return sb;
	}
}
