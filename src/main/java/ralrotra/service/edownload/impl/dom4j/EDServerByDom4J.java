/*
 * Keeps the download catalogue in one XML file, dom4j/ed.xml under the EDownload service path, and
 * mirrors its items in itemMap. initialize must run first: it sets the file path and output
 * format, loads or creates the document, and rebuilds itemMap from the EDItem elements. Changes go
 * through updateXML, which holds the object lock and hands the command to a private add method.
 * That method edits the DOM and then rewrites the whole file. The XML getters share the lock, so
 * they never see a half-made change.
 */
package ralrotra.service.edownload.impl.dom4j;

import EDU.oswego.cs.dl.util.concurrent.ConcurrentHashMap;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.FilePathUtil;
import ralrotra.basic.util.IdUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.SystemEnv;
import ralrotra.service.edownload.EDConst;
import ralrotra.service.edownload.EDownload;
import ralrotra.service.edownload.edclass.EDActionType;
import ralrotra.service.edownload.edclass.EDType;
import ralrotra.service.edownload.interfaces.IEDServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * ED服务器
 */
public class EDServerByDom4J implements IEDServer{
    
    /**
     * Created eagerly with no state; every field stays null until initialize runs.
     */
    private static final IEDServer instance = new EDServerByDom4J() ;
    
    /**
     * 存放DB的子路径
     */
    private static final String SUBPATH = "dom4j" ;
    
    /**
     * DB文件的名称
     */
    private static final String XMLFILE = "ed.xml" ;

    /**
     * 文件的编码, 写入与声明一致
     */
    private static final String ENCODING = "GB2312" ;
    
    /**
     * XML 根元素
     */
    private static final String ROOT_ELELMNT = "ED" ;

    /**
     * ED下载项标签
     */
    public static final String EDITEM = "EDItem" ;
    
    /**
     * ED版本标签
     */
    public static final String EDVERSION = "EDVersion" ;
    
    /**
     * 操作增加下载项的命令代码
     */
    private static final String COMMAND_ADDITEM = "addItem" ;
    
    /**
     * 增加下载版本
     */
    private static final String COMMAND_ADDVERSION = "addVersion" ;
    
    /**
     * 操作删除下载项的命令代码
     */
    private static final String COMMAND_DELITEM = "delItem" ;
    
    /**
     * 操作删除版本
     */
    private static final String COMMAND_DELVERSION = "delVersion" ;
    
    /**
     * 更新下载项
     */
    private static final String COMMAND_UPDATEITEM = "updItem" ;
    
    /**
     * 更新版本
     */
    private static final String COMMAND_UPDATEVERSION = "updVersion" ;
    
    
    /**
     * 初始化的方式<br>
     * @see #initialize()
     */
    private EDServerByDom4J(){
        // empty
    }
    
    public static IEDServer getInstance() {
        return instance ;
    }

    
    /**
     * Full path of the XML file, built by initialize and used by every save.
     */
    private String file ;
    
    private Document xmlDocument ;
    
    private Element rootElement ;
    
    /**
     * Pretty-print output with GB2312 encoding, set by initialize before the first save.
     */
    private OutputFormat format ;

    /**
     * ItemId与Item的映射
     */
    private Map itemMap = new ConcurrentHashMap() ; 
    
    /**
     * 增加Version
     * @param itemId
     * @param pMap Version对应的属性集合
     * @return 保存文档的结果
     */
    private IResult addEDVersion_P(String itemId, EPropertyMap pMap) {
        String errMsg = "增加下载版本失败" ; 
        // An empty id, or one not found in itemMap, fails before any change is made.
        if (StringUtil.isNullOrEmptyStr(itemId)) {
            return SGResult.newFailureResult("空的下载项ID")
                    .addErrMsgPreStr(errMsg) ;
        }
        EDItemByDom4J item = (EDItemByDom4J)itemMap.get(itemId) ;
        if (item == null) {
            return SGResult.newFailureResult("没有找到ID为" 
                    + itemId + "的下载项").addErrMsgPreStr(errMsg) ;
        }
        EDVersionByDom4J version = new EDVersionByDom4J() ;
        // The version id is generated here and any id in pMap is ignored; updateTime is always the
        // current time.
        version.setId(IdUtil.generateGUID(version)) ;
        
        version.setVersion(pMap.getPropertyString(EDConst.ATT_VERSION)) ;
        version.setDesc(pMap.getPropertyString(EDConst.ATT_DESC)) ;
        version.setUpdateBy(pMap.getPropertyString(EDConst.ATT_UPDATEBY)) ;
        version.setUpdateTime(DateTimeUtil.getNow()) ;
        
        version.setCompress(pMap.getPropertyString(EDConst.ATT_COMPRESS)) ;
        version.setUrl(pMap.getPropertyString(EDConst.ATT_URL)) ;
        version.setFile(pMap.getPropertyString(EDConst.ATT_FILE)) ;
        
        // 如果版本文件在网络上, 就重置版本列表, 其它情况下只增加元素
        if (StringUtil.isNotNullEmptyStr(version.getUrl())) {
            // A version with a url joins versionList, and every listed version's element is
            // rebuilt in sorted order at the end of the item. The new version's element is created
            // by resetVersionList.
            item.getVersionList().add(version) ;
            item.resetVersionList() ;
        } else {
            // A version without a url gets only an appended element and is not tracked in
            // versionList. This matches initialize, which also keeps only url versions there.
            Element element = item.getElement().addElement(EDVERSION) ;
            version.setElement(element) ;
            version.updateElement() ;
        }
        
        return saveDocument() ;
    }
    
    /**
     * 增加EDItem<br>
     * 保存文档成功后才放入内存映射
     * @param pMap 下载项对应的属性集合
     * @return 保存文档的结果
     */
    private IResult addEDItem_P(EPropertyMap pMap) {
        // 标识
        String id = pMap.getPropertyString(EDConst.ATT_ID) ;
        // These checks run before any DOM change, so a rejected id leaves the document untouched.
        if (StringUtil.isNullOrEmptyStr(id)) {
            return SGResult.newFailureResult("空的下载项标识") ;
        }
        // The check and the later put both run under updateXML's lock, so two requests cannot add
        // the same id.
        if (itemMap.containsKey(id)) {
            return SGResult.newFailureResult("标示为：" + id
                    + "的下载项已经存在") ;
        }
        EDItemByDom4J item = new EDItemByDom4J() ;
        item.setId(id) ;
        // 类型
        String str = pMap.getPropertyString(EDConst.ATT_TYPE) ;
        if (StringUtil.isNotNullEmptyStr(str)) {
            // An unknown type name throws IllegalArgumentException. updateXML catches it and
            // returns a generic failure, and no element has been added yet.
            item.setType(EDType.valueOf(str)) ;
        }
        item.setApp(pMap.getPropertyString(EDConst.ATT_APP)) ;
        // sn and needUpdate are set only when present; otherwise the item keeps its default
        // values.
        if (pMap.hasProperty(EDConst.ATT_SN)) {
            item.setSn(pMap.getPropertyInt(EDConst.ATT_SN)) ;
        }
        item.setDesc(pMap.getPropertyString(EDConst.ATT_DESC)) ;
        // createTime is always the current time; any value in pMap is ignored.
        item.setCreateTime(DateTimeUtil.getNow()) ;
        item.setUpdateBy(pMap.getPropertyString(EDConst.ATT_UPDATEBY)) ;
        if (pMap.hasProperty(EDConst.ATT_NEEDUPDATE)) {
            item.setNeedUpdate(pMap.getPropertyBool(EDConst.ATT_NEEDUPDATE)) ;
        }
        item.setOs(pMap.getPropertyString(EDConst.ATT_OS)) ;
        str = pMap.getPropertyString(EDConst.ATT_ACTION) ;
        if (StringUtil.isNotNullEmptyStr(str)) {
            item.setAction(EDActionType.valueOf(str)) ;
        }
        item.setActionFileName(pMap.getPropertyString(EDConst.ATT_ACTIONFILENAME)) ;
        item.setDestPath(pMap.getPropertyString(EDConst.ATT_DESTPATH)) ;
        item.setDestFile(pMap.getPropertyString(EDConst.ATT_DESTFILE)) ;
        // 领先生产XML文档Element
        Element element = rootElement.addElement(EDITEM) ;
        // The element is appended before saving so that the written file contains the item.
        item.setElement(element) ;
        item.updateElement() ;
        IResult r = saveDocument() ;
        // Only a successful save puts the item in itemMap. On failure the element is removed, so
        // the DOM matches the map again: a write error leaves neither the element nor a map entry.
        if (r.isSuccess()) { // 保存成功
            itemMap.put(item.getId(), item) ; // 才可操作内存数据
        } else {
            rootElement.remove(element) ;
        }
        return r ;
    }
    
    /**
     * 更新XML
     * @param command 操作命令
     * @param itemId 下载项ID
     * @param versionId 版本ID
     * @param pMap 属性集合
     * @return
     */
    public synchronized SGResult updateXML(String command, String itemId, 
            String versionId, EPropertyMap pMap) {
        // Stays null for a command with no handler, and the check below turns that into an
        // unsupported-command failure.
        IResult r = null ;
        try {
            if (COMMAND_ADDITEM.equals(command)) {
                r = addEDItem_P(pMap) ; 
            }
            else if (COMMAND_ADDVERSION.equals(command)) {
                r = addEDVersion_P(itemId, pMap) ;
            }
            else if (COMMAND_DELITEM.equals(command)) {
                
            }
            else if (COMMAND_DELVERSION.equals(command)) {
                
            }
            else if (COMMAND_UPDATEITEM.equals(command)) {
                
            }
            else if (COMMAND_UPDATEVERSION.equals(command)) {
                
            }
        }
        catch (Exception ex) {
            // Exceptions from the handlers, such as a bad enum name, are logged with their cause,
            // but the caller only gets the command in the message.
            EDownload.getInstance().getMyLogger().logErr(
                    "执行更新操作失败：" + command, ex) ;
            return SGResult.newFailureResult("执行更新操作失败："
                    + command) ;
        }
        if (r == null) {
            return SGResult.newFailureResult("不支持的操作命令：" + command) ;
        }
        if (r.isFailure()) { // 失败的信息需要回传
            EDownload.getInstance().getMyLogger().logErr(r) ;
        }
        return r.toSGResult() ;
    }

    /**
     * Passes null ids because adding an item reads its id from pMap.
     */
    public SGResult addEDItem(EPropertyMap pMap) {
        return updateXML(COMMAND_ADDITEM,null,null,pMap) ;
    }
    
    public SGResult addEDVersion(String itemId, EPropertyMap pMap) {
        return updateXML(COMMAND_ADDVERSION,itemId,null,pMap) ;
    }

    /**
     * 下载项的XML; 指定版本号时只取该版本的XML
     */
    public synchronized SGResult getEDXML(String itemCode, String itemVersion) {
        // Lookup is by item id, the same key that addEDItem_P and initialize use.
        EDItemByDom4J item = (EDItemByDom4J)itemMap.get(itemCode) ;
        if (item == null) {
            return SGResult.newFailureResult("没有找到ID为" + itemCode + "的下载项") ;
        }
        // With no version given, the whole item element is returned, version children included.
        if (StringUtil.isNullOrEmptyStr(itemVersion)) {
            return SGResult.newSuccessResult(item.getElement().asXML()) ;
        }
        // Searches the DOM rather than versionList, so versions without a url are found too, and
        // the first child whose version attribute matches wins. For example, children 1.0 and 1.1
        // with itemVersion 1.1 give the second element's XML.
        Iterator it = item.getElement().elementIterator(EDVERSION) ;
        while (it.hasNext()) {
            Element ve = (Element)it.next() ;
            if (itemVersion.equals(ve.attributeValue(EDConst.ATT_VERSION))) {
                return SGResult.newSuccessResult(ve.asXML()) ;
            }
        }
        return SGResult.newFailureResult("下载项" + itemCode + "没有版本" + itemVersion) ;
    }

    private IResult saveDocument() {
        // Rewrites the whole file on each call; try-with-resources closes the stream even when
        // writing throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            XMLWriter xmlWriter = new XMLWriter(out, format);
            xmlWriter.write(xmlDocument) ;
            xmlWriter.close() ;
        }
        catch (Exception ex) {
            // Any write failure becomes a failure result instead of an exception.
            return GResult.newFailureResult("保存XML文档失败", ex) ;
        }
        return SimpleResult.SUCCESS ;
    }

    public IResult initialize() {
        // For example, with a service path of /data and slash separators, the file is
        // /data/dom4j/ed.xml.
        file = EDownload.getInstance().getPath() + SystemEnv.FILE_SEPARATOR
                + SUBPATH + SystemEnv.FILE_SEPARATOR + XMLFILE ;
        format = OutputFormat.createPrettyPrint();
        format.setEncoding(ENCODING) ;
        // A missing file gets a new document holding only the root element, written at once so the
        // directory and file exist afterwards.
        if (!FilePathUtil.isFileExists(file)) {
            Document document = DocumentHelper.createDocument() ;
            document.setXMLEncoding(ENCODING) ;
            rootElement = document.addElement(ROOT_ELELMNT) ;
            xmlDocument = document ;
            // mkdirs creates the dom4j directory; without it the first save would fail for lack of
            // a parent directory.
            new File(file).getParentFile().mkdirs() ;
            IResult r = saveDocument() ;
            if (r.isFailure()) {
                return r ;
            }
        }
        else {
            SAXReader xmlReader = new SAXReader();
            // 去掉saveDocument缩进加入的空白
            xmlReader.setMergeAdjacentText(true) ;
            xmlReader.setStripWhitespaceText(true) ;
            try {
                // 不解析DOCTYPE, 防止外部实体
                xmlReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) ;
                xmlDocument = xmlReader.read(new File(file));
            }
            catch (Exception ex) {
                // A parse error, including one from a document with a DOCTYPE, returns failure
                // before xmlDocument, rootElement or itemMap are touched.
                return GResult.newFailureResult("读取" + file + "失败", ex) ;
            }
            rootElement = xmlDocument.getRootElement() ;
        }
        // 读回下载项, 版本列表同addEDVersion_P只收网络上的版本
        itemMap.clear() ;
        // Each EDItem element becomes an item holding just its element and id; other fields are
        // not read back, so getEDXML serves the stored attributes directly.
        Iterator it = rootElement.elementIterator(EDITEM) ;
        while (it.hasNext()) {
            EDItemByDom4J item = new EDItemByDom4J() ;
            item.setElement((Element)it.next()) ;
            item.setId(item.getElement().attributeValue(EDConst.ATT_ID)) ;
            Iterator vit = item.getElement().elementIterator(EDVERSION) ;
            while (vit.hasNext()) {
                EDVersionByDom4J version = new EDVersionByDom4J() ;
                version.setElement((Element)vit.next()) ;
                version.readElement() ;
                // Versions enter the list in file order and are not sorted until the next
                // resetVersionList.
                if (StringUtil.isNotNullEmptyStr(version.getUrl())) {
                    item.getVersionList().add(version) ;
                }
            }
            // Items with the same id in the file collapse to the last one read.
            itemMap.put(item.getId(), item) ;
        }
        return SimpleResult.SUCCESS ;
    }

    public synchronized SGResult getFullEDXML() {
        // Serializes the whole document, with all items and versions.
        return SGResult.newSuccessResult(xmlDocument.asXML()) ;
    }
}
