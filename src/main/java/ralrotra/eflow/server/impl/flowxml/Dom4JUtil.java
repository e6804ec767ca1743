/*
 * Reads a dom4j element attribute as an int by parsing its text, so an absent or non-numeric value
 * throws NumberFormatException.
 */
package ralrotra.eflow.server.impl.flowxml;

import org.dom4j.Element;

/**
 * 
 * Dom4j操作辅助类
 */
public class Dom4JUtil {
    private Dom4JUtil() {
    }

    /**
     * 获取Element中指定属性的Int值
     * @param element
     * @param attName
     * @return
     */
    public static int ElementAttAsInt(Element element, String attName) {
        return new Integer(element.attributeValue(attName));
    }
}
