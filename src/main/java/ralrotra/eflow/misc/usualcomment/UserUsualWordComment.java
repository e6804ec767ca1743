/*
 * Keeps a list of usual words and a list of usual comments and writes both as XML-like text. Each
 * list keeps insertion order and holds no null, empty or repeated entries, because every add and
 * reset path goes through addWord or addComment. Every accessor and mutator takes a sysCode
 * argument but never reads it, so one instance serves all system codes with the same two lists.
 * addToXMLLikeString writes the words first, then the comments, under one UserUsualComment root.
 */
package ralrotra.eflow.misc.usualcomment;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserUsualWordComment extends AbsToXmlString {
	private static final long serialVersionUID = 1L;
	
	private List wordList = new ArrayList();
	private List commentList = new ArrayList();
	
	
	
	public UserUsualWordComment(){
	}
	
	
	
	
	/**
	 * Returns the live list rather than a copy, so entries a caller adds here skip the empty and
	 * duplicate checks.
	 */
	public List getCommentList(String sysCode) {
		return commentList;
	}




	public List getWordList(String sysCode) {
		return wordList;
	}
	
	
	
	public void addComment(String sysCode,String comment){
		if(StringUtil.isNullOrEmptyStr(comment)){
			return;
		}
		
		if(!commentList.contains(comment)){
			commentList.add(comment);
		}
	}
	public void resetCommentArray(String sysCode,String[] commentArray){
		commentList.clear();
		// ArrayUtil.getArraySize gives the loop bound, so a null array leaves the list empty. Null
		// or repeated elements are dropped by addComment, so {"ok","","ok"} yields ["ok"].
		int n=ArrayUtil.getArraySize(commentArray);
		for(int i=0;i<n;i++){
			addComment(sysCode, commentArray[i]);
		}
	}
	
	public void addWord(String sysCode,String word){
		if(StringUtil.isNullOrEmptyStr(word)){
			return;
		}
		
		if(!wordList.contains(word)){
			wordList.add(word);
		}
	}
	
	public void resetWordArray(String sysCode,String[] wordArray){
		wordList.clear();
		int n=ArrayUtil.getArraySize(wordArray);
		for(int i=0;i<n;i++){
			addWord(sysCode, wordArray[i]);
		}
	}



	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<UserUsualComment>");
		
		// An empty list still writes its wrapper tags, giving <WordArray></WordArray>.
		int n=MiscUtil.getCollectionSize(wordList);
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
		n=MiscUtil.getCollectionSize(commentList);
		if(n>0){
			Iterator it= commentList.iterator();
			while(it.hasNext()){
				String comment= it.next().toString();
				StringUtil.xmlLikeStrAppend(sb, "Comment", comment, true);
			}
		}
		sb.append("</CommentArray>");
		
		sb.append("</UserUsualComment>");
		
		return sb;
	}
	
}
