/*
 * Version record bound to an EDVersion element. updateElement writes its fields as attributes and
 * readElement loads them back, both using the same EDConst names. The element must be set before
 * either method runs.
 */
package ralrotra.service.edownload.impl.dom4j;

import ralrotra.basic.util.DateTimeUtil;
import ralrotra.service.edownload.EDConst;
import ralrotra.service.edownload.edclass.EDVersion;

import org.dom4j.Element;

/**
 * ED版本<br>
 * 增加了XML DOM元素和参数设置
 */
class EDVersionByDom4J extends EDVersion{

    private static final long serialVersionUID = 1L;

    private Element element ;

    public Element getElement() {
        return element ;
    }

    public void setElement(Element element) {
        this.element = element ;
    }

    public void updateElement() {
        element.addAttribute(EDConst.ATT_ID, id) ;
        element.addAttribute(EDConst.ATT_VERSION, version) ;
        element.addAttribute(EDConst.ATT_DESC, desc) ;
        element.addAttribute(EDConst.ATT_COMPRESS, Compress) ;
        element.addAttribute(EDConst.ATT_UPDATEBY, updateBy) ;
        // updateTime is written with formatDateTime and read back with DateTimeUtil.parse, so
        // those two formats must agree for a value to round-trip.
        element.addAttribute(EDConst.ATT_UPDATETIME, 
                DateTimeUtil.formatDateTime(updateTime)) ;
        element.addAttribute(EDConst.ATT_URL, url) ;
        element.addAttribute(EDConst.ATT_FILE, file) ;
    }

    /**
     * 从元素读回属性（initialize用）
     */
    public void readElement() {
        // A missing attribute reads back as null, since dom4j returns null for an absent
        // attribute.
        id = element.attributeValue(EDConst.ATT_ID) ;
        version = element.attributeValue(EDConst.ATT_VERSION) ;
        desc = element.attributeValue(EDConst.ATT_DESC) ;
        Compress = element.attributeValue(EDConst.ATT_COMPRESS) ;
        updateBy = element.attributeValue(EDConst.ATT_UPDATEBY) ;
        updateTime = DateTimeUtil.parse(element.attributeValue(EDConst.ATT_UPDATETIME)) ;
        url = element.attributeValue(EDConst.ATT_URL) ;
        file = element.attributeValue(EDConst.ATT_FILE) ;
    }
}
