/*
 * Download item tied to its EDItem element in the XML document. updateElement copies the item's
 * fields onto that element's attributes. versionList holds the versions that have a url, and
 * resetVersionList rebuilds their child elements in sorted order. The element must be set before
 * either method runs.
 */
package ralrotra.service.edownload.impl.dom4j;

import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.service.edownload.EDConst;
import ralrotra.service.edownload.edclass.EDItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * ED下载项
 */
public class EDItemByDom4J extends EDItem{

    private static final long serialVersionUID = 1L;

    // 对应的XML元素
    private Element element ;
    
    /**
     * Only EDVersionByDom4J entries may go here, because resetVersionList casts each one.
     */
    private List versionList = new ArrayList() ;
    
    public List getVersionList() {
        return versionList ;
    }
    

    public Element getElement() {
        return element ;
    }

    public void setElement(Element element) {
        this.element = element ;
    }

    /**
     * type and action may be unset (addEDItem_P sets them only when given). Attributes with the
     * same name are overwritten, not duplicated.
     */
    public void updateElement() {
        // dom4j drops an attribute when given a null value, so unset fields leave no attribute
        // behind.
        element.addAttribute(EDConst.ATT_ID, id) ;
        element.addAttribute(EDConst.ATT_TYPE, type == null ? null : type.name) ;
        element.addAttribute(EDConst.ATT_APP,app) ;
        element.addAttribute(EDConst.ATT_SN, String.valueOf(sn)) ;
        element.addAttribute(EDConst.ATT_DESC, desc) ;
        element.addAttribute(EDConst.ATT_VERSION, version) ;
        element.addAttribute(EDConst.ATT_CREATEDTIME,
                DateTimeUtil.formatDateTime(createTime)) ;
        element.addAttribute(EDConst.ATT_UPDATETIME,
                DateTimeUtil.formatDateTime(updateTime)) ;
        element.addAttribute(EDConst.ATT_UPDATEBY, updateBy) ;
        element.addAttribute(EDConst.ATT_NEEDUPDATE, BoolUtil.boolToStr(needUpdate)) ;
        element.addAttribute(EDConst.ATT_OS, os) ;
        element.addAttribute(EDConst.ATT_ACTION, action == null ? null : action.name) ;
        element.addAttribute(EDConst.ATT_ACTIONFILENAME, actionFileName) ;
        element.addAttribute(EDConst.ATT_DESTPATH, destPath) ;
        element.addAttribute(EDConst.ATT_DESTFILE, destFile) ;
    }
    
    /**
     * 重置版本列表<br>
     * 此操作会让子元素的增加在元素序列的尾部
     */
    public void resetVersionList() {
        // Old elements are removed first, while each version still holds its previous element.
        // Once setElement runs, that reference is lost and the old child would stay as a
        // duplicate.
        Iterator it = versionList.iterator() ;
        while(it.hasNext()) {
            EDVersionByDom4J v = (EDVersionByDom4J)it.next() ;
            element.remove(v.getElement()) ;
        }
        // Sorting uses EDVersion's natural ordering, so every entry must be comparable with the
        // others.
        Collections.sort(versionList) ;
        it = versionList.iterator() ;
       
        // Re-added children go to the end, after children that are not in the list. For example,
        // with a local version L and url versions B then A, the result is L, A, B if A sorts
        // first.
        while(it.hasNext()) {
            EDVersionByDom4J v = (EDVersionByDom4J)it.next() ;
            Element ve = element.addElement(EDServerByDom4J.EDVERSION) ;
            v.setElement(ve) ;
            v.updateElement() ; 
        }
    }
    
    @Override
    public StringBuffer addToXMLLikeString(StringBuffer sb) {
        return null ;
    }
}
