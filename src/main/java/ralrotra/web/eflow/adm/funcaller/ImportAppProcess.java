/*
 * Imports an application process held outside the engine into the flow engine. act reads the
 * request parameters. tranPMap checks them and builds an App2EFlowProcess, parsing the optional
 * editor and comment XML strings into its editor and comment lists. Only a successful conversion
 * is handed to the flow manager's importAppProcess. Any exception thrown during conversion,
 * whether a rule check or an XML parse error, becomes a failure result carrying its message, and
 * the outcome is printed through one output helper either way.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.misc.app2eflow.App2EFlowComment;
import ralrotra.eflow.misc.app2eflow.App2EFlowEditor;
import ralrotra.eflow.misc.app2eflow.App2EFlowProcess;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eflow.tag.EFlowTagUtil;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ImportAppProcess extends AbsEFlowAdmFunCaller {

    /**
     * Copies the plain fields from the map and stops at the first rule broken: a missing creator
     * UN, a flow UN not of FLOW type, a missing step, or any bad editor or comment entry. The
     * message thrown becomes the text of act's failure result.
     */
    private App2EFlowProcess tranPMap(EPropertyMap pMap) throws Exception{
        App2EFlowProcess appProcess = new App2EFlowProcess();
        appProcess.setId(pMap.getPropertyString("id"));
        String creatorUN = pMap.getPropertyString("creatorUN");
        if(StringUtil.isNullOrEmptyStr(creatorUN)){
            throw new RalroTraRuntimeException("没有指定创建者UN");
        }
        appProcess.setCreatorUN(creatorUN);
        appProcess.setTitle(pMap.getPropertyString("title"));
        appProcess.setAppData(pMap.getPropertyString("appData"));
        
        String flowUN = pMap.getPropertyString("flowUN");
        // Only a UN whose derived tag type is FLOW passes, so a SUBFLOW UN is rejected here too.
        if( EFlowTagUtil.getTypeFromName(flowUN) != EFlowTagType.FLOW){
            throw new RalroTraRuntimeException("错误的流程UN");
        }
        appProcess.setFlowUN(flowUN);
        appProcess.setFlowVersion(pMap.getPropertyInt("flowVersion"));
        appProcess.setStartedTime(pMap.getPropertyDate("startedTime"));
        String stepCode = pMap.getPropertyString("step");
        if(StringUtil.isNullOrEmptyStr(stepCode)){
            throw new RalroTraRuntimeException("没有指定环节");
        }
        appProcess.setStepCode(stepCode);
        appProcess.setEnded(pMap.getPropertyBool("ended"));
        appProcess.setOldFlowRecord(pMap.getPropertyString("oldFlowRecord"));
        // tracks editor UNs already seen, to reject duplicates
        Map<String,String> unMap = new HashMap<>();
        // The editor parameter is XML whose root has one Editor child per editor; empty or absent
        // text leaves the editor list as constructed.
        String str = pMap.getPropertyString("editor");
        if(StringUtil.isNotNullEmptyStr(str)){
            char[] chars = str.toCharArray();
            Reader reader = new CharArrayReader(chars);
            SAXReader saxReader = new SAXReader();
            // With this parser feature on, input that contains a DOCTYPE declaration fails to
            // parse, and that exception reaches act as a conversion failure.
            saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = saxReader.read(reader);
            reader.close();
            Element root = doc.getRootElement();
            // Only direct children named Editor are visited; other elements under the root are
            // ignored.
            for(Iterator it = root.elementIterator("Editor"); it.hasNext(); ){
                Element element = (Element)it.next();
                String un = element.attributeValue("un");
                // An Editor without a un attribute is skipped quietly, whereas a Comment missing
                // ccUN aborts the import.
                if( StringUtil.isNullOrEmptyStr(un) ){
                    continue;
                }
                // A repeated UN aborts the whole import: two Editor elements both carrying un U1
                // throw on the second one, and no editor is kept.
                if( unMap.containsKey(un)){
                    throw new RalroTraRuntimeException("编辑者重复");
                }
                unMap.put(un, un);
                String step = element.attributeValue("step");
                String att = element.attributeValue("addTodo");
                boolean addTodo = BoolUtil.strToBool(att);
                String todoLabel = element.attributeValue("todoLabel");
                App2EFlowEditor editor = new App2EFlowEditor();
                editor.setUserUN(un);
                editor.setStepCode(step);
                editor.setAddTodo(addTodo);
                editor.setTodoLabel(todoLabel);
                appProcess.getEditorList().add(editor);
            }
        }
        // str is reused for the comment XML because the editor text is no longer needed past this
        // point.
        str = pMap.getPropertyString("comment");
        if(StringUtil.isNotNullEmptyStr(str)){
            char[] chars = str.toCharArray();
            Reader reader = new CharArrayReader(chars);
            SAXReader saxReader = new SAXReader();
            saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = saxReader.read(reader);
            reader.close();
            Element root = doc.getRootElement();
            // Every Comment child must be complete. A missing ccUN, a ccUN not of comment-column
            // type, a missing sign, or a null date each throw, and one bad entry rejects the whole
            // import.
            for(Iterator it = root.elementIterator("Comment"); it.hasNext(); ){
                Element element = (Element)it.next();
                String ccUN = element.attributeValue("ccUN");
                if( StringUtil.isNullOrEmptyStr(ccUN) ){
                    throw new RalroTraRuntimeException("没有指定意见栏");
                }
                if(EFlowTagType.getTypeFromTagName(ccUN) != EFlowTagType.COMMENTCOLUMN){
                    throw new RalroTraRuntimeException("错误的意见栏UN");
                }
                String sign = element.attributeValue("sign");
                if(StringUtil.isNullOrEmptyStr(sign)){
                    throw new RalroTraRuntimeException("没有指定意见签名");
                }
                String dateStr = element.attributeValue("date");
                // A null parse result is the only date check, and it is reported as either an
                // absent or a badly formed date.
                Date date = DateTimeUtil.parse(dateStr);
                if( date == null){
                    throw new RalroTraRuntimeException("没有指定意见日期或日期格式错误");
                }
                // content is the text of a child element named content, not an attribute; dom4j
                // gives null when that child is absent, and null is stored.
                String content =element.elementText("content");
                App2EFlowComment comment = new App2EFlowComment();
                comment.setCcUN(ccUN);
                comment.setSign(sign);
                comment.setDate(date);
                comment.setContent(content);
                appProcess.getCommentList().add(comment);
            }
        }
        return appProcess;
    }
    
    
    /**
     * Converts before contacting the flow manager, so input that breaks a rule never reaches
     * importAppProcess. r starts as success and is replaced by either the conversion failure or
     * the manager's result.
     */
    @Override
    public void act() throws ServletException, IOException{
        setParaMap();
        setPrintOut();
        App2EFlowProcess appProcess = null;
        IResult r = SimpleResult.SUCCESS;
        try{
            appProcess = this.tranPMap(paraMap);
        }catch(Exception ex){
            // The failure carries the exception message with two context messages added, for
            // parameter conversion failing and importing the flow data failing.
            r = SGResult.newFailureResult(ex.getMessage()).addErrMsgToIResult("转换参数失败").addErrMsgToIResult("引入流程数据失败");
        }
        // appProcess is non-null whenever r is still success, because only a thrown exception
        // changes r before this point.
        if(r.isSuccess()){
            r = this.getEFlowManClient().importAppProcess(appProcess);
        }
        // This is the only output call on both the conversion-failure path and the manager-result
        // path.
        printIResultOfString_fcOut(r);
    }
}
