/*
 * Keeps variable groups by name, loads them from an XML file and rewrites the whole file after
 * each change. parseEVarXml clears the map and reloads it. createEVarClass, delEVarClass, delEVar
 * and setEVar change the map and then call saveToXml, which writes UTF-8. toXmlString builds a
 * sorted text form with a GBK declaration and leaves the file untouched.
 */
package ralrotra.service.evar;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * 
描述:  用于管理系统变量。
 */
public class EVarManager {
	
	/**系统变量分类对象*/
	private static final String NODE_EVARCLASS = "Class";
	
	/**Xml根节点*/
	private static final String NODE_ROOT = "EVar";
	
	/**变量定义文件全路径名*/
	private String fileName;
	
	/**变量Class集合*/
	private Map<String,EVarClass> classMap = new ConcurrentHashMap<String,EVarClass>();
	
	
	public EVarManager(String fileName){
		this.fileName = fileName;
	}
	
	/**
	 * 生成系统变量XML字符串。
	 * @return String
	 */
	public String toXmlString(){
		StringBuffer sb = new StringBuffer(1000);
		// Groups are sorted by name and each group's variables by sequence number and then code,
		// so the output is ordered, unlike saveToXml.
		sb.append("<?xml version='1.0' encoding='GBK'?>");
		StringUtil.appendXMLNodeHead(sb, NODE_ROOT);
		List<EVarClass> list = new ArrayList<EVarClass>();
		list.addAll(this.classMap.values());
		Collections.sort(list);
		List<EVar> varList = new ArrayList<EVar>();
		for(EVarClass evc : list){
			sb.append("<").append(NODE_EVARCLASS).append(" ").append(EVarClass.ATT_NAME).append("='").append(evc.getName()).append("'>");
			// One list is reused and cleared for each group, so variables of different groups
			// never mix.
			varList.clear();
			varList.addAll(evc.getEVarCollection());
			Collections.sort(varList);
			for(EVar v : varList){
				v.addXmlToStringBuffer(sb);
			}
			StringUtil.appendXMLNodeTail(sb, NODE_EVARCLASS);
		}
		StringUtil.appendXMLNodeTail(sb, NODE_ROOT);
		return sb.toString();
	}
	
	/**
	 * 从XML文件中读出变量定义，并填充到变量Class集合中。
	 */
	public void parseEVarXml() throws Exception{
		// Clearing comes before the existence check, so a missing file leaves an empty set, not
		// the earlier contents.
		classMap.clear();
		File file = new File(fileName);
		if(file.exists() == false) return;
		SAXReader saxReader = new SAXReader();
		//不解析外部实体
		saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = saxReader.read(file);
		Element root = doc.getRootElement();
		Iterator it = root.elementIterator(NODE_EVARCLASS);
		while(it.hasNext()){
			Element element = (Element)it.next();
			EVarClass evc = EVarClass.parseEVarClass(element);
			// Groups without a name are dropped, and a repeated name keeps the last one.
			if(evc != null) classMap.put(evc.getName(), evc);
		}
	}

	
	/**
	 * 创建系统变量分类。
	 * @param name String
	 */
	public void createEVarClass(String name) throws Exception{
		// An existing group is kept as it is, yet the file is rewritten in both cases.
		if(this.classMap.get(name) == null){
			EVarClass evc = new EVarClass();
			evc.setName(name);
			classMap.put(name, evc);
		}
		this.saveToXml();
	}
	
	/**
	 * 删除系统变量分类
	 * @param name String
	 * @throws Exception
	 */
	public void delEVarClass(String name) throws Exception{
		EVarClass evc = this.classMap.get(name);
		if(evc != null){
			Iterator it = evc.getEVarCollection().iterator();
			EVar v = null;
			while(it.hasNext()){
				v = (EVar)it.next();
				// A single system variable blocks the deletion; the exception comes before any
				// removal or save, so map and file stay unchanged.
				if(v.isSysVar()){
					throw new RalroTraRuntimeException("\u4e0d\u80fd\u5220\u9664\u5305\u542b\u7cfb\u7edf\u53d8\u91cf\u7684\u5206\u7c7b");
				}
			}
			this.classMap.remove(name);
			evc = null;
			this.saveToXml();
		}else{
			// An unknown name still rewrites the file from the current map.
			this.saveToXml();
		}
	}
	
	/**
	 * 删除系统变量。
	 * @param className String 分类名
	 * @param code String 变量代码
	 * @throws Exception
	 */
	public void delEVar(String className, String code) throws Exception{
		EVarClass evc = this.classMap.get(className);
		// Unknown groups or codes return silently, without saving.
		if(evc == null) return;
		EVar v = evc.getEVar(code);
		if(v == null) return;
		if(v.isSysVar()){
			throw new RalroTraRuntimeException("\u4e0d\u80fd\u5220\u9664\u7cfb\u7edf\u53d8\u91cf");
		}
		evc.removeEar(v);
		v = null;
		this.saveToXml();
	}
	

	/**
	 * 添加系统变量。
	 * @param className String 分类名
	 * @param code String 变量代码
	 * @param value String 变量值
	 * @param sn int 变量序号
	 * @param desc String 变量描述
	 * @throws Exception
	 */
	public void setEVar(String className, String code, String value, int sn, String desc) throws Exception{
		// A missing group is created on demand under the given name.
		EVarClass evc = classMap.get(className);
		if(evc == null){
			evc = new EVarClass();
			evc.setName(className);
			classMap.put(className, evc);
		}
		EVar v = evc.getEVar(code);
		// An existing variable is updated in place and keeps its system flag; a new one starts as
		// not system.
		if(v == null) v = new EVar();
		v.setCode(code);
		v.setValue(value);
		v.setSequenceNum(sn);
		v.setDesc(desc);
		evc.putEVar(v);
		this.saveToXml();
	}
	
	/**
	 * 将变量数据存入XML文档。
	 */
	public void saveToXml() throws Exception{
		Document doc = DocumentHelper.createDocument();
		doc.setXMLEncoding("UTF-8");
		
		Element root = doc.addElement(NODE_ROOT);
		// Groups go out in map iteration order; the on-disk order is not sorted.
		Iterator it = classMap.values().iterator();
		while(it.hasNext()){
			EVarClass evc = (EVarClass)it.next();
			Element classElement = root.addElement(NODE_EVARCLASS);
			evc.setXmlElement(classElement);
		}
		//写到文件
		XMLWriter writer = new XMLWriter(new OutputStreamWriter(new FileOutputStream(new File(this.fileName)), "UTF-8"));
		try{
			writer.write( doc );
		}finally{
			writer.close();
		}
	}
	
	

	/**
	 * 从指定的系统变量分类中，获取指定的变量值。如果变量分类不存在，返回null。如果变量不存在，返回null。
	 * @param className String 分类名
	 * @param varCode String 变量代码
	 * @return String
	 */
	public String getEVarString(String className, String varCode){
		EVarClass ec = classMap.get(className);
		// Null when the group is missing, otherwise the group's own lookup, which is also null for
		// an unknown code.
		if(ec == null) return null;
		return ec.getEVarString(varCode);
	}
	
}
