/*
 * Reads a flow definition from a database CLOB with dom4j and turns it into an XFlow. The public
 * parse checks the CLOB length, opens its character stream, and configures a SAXReader without
 * external entity or DTD loading. It then passes the document to the private parse. That method
 * requires a Flow root with startUpStep and registers step groups, then steps, in one shared code
 * map, so a clash of codes across both kinds is rejected. It then resolves the first step and
 * flags acts whose goal step is an END or RETURN step.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.StepType;
import ralrotra.eflow.server.impl.flowxml.element.XAct;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.flowxml.element.XStep;
import ralrotra.eflow.server.impl.flowxml.element.XStepGroup;
import ralrotra.eflow.server.impl.flowxml.parse.IFlowXMLParser;
import ralrotra.eflow.server.impl.flowxml.xenum.FlowLevelType;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ParserByDom4J implements IFlowXMLParser {

	private XFlow parse(Document doc){
		Element root = doc.getRootElement();
		if(!"Flow".equals(root.getName())) throw new RalroTraRuntimeException("解析流程XML配置文件失败：错误根元素");

		XFlow flow = new XFlow();

		//开始环节
		String startUpCode = root.attributeValue("startUpStep");
		if(StringUtil.isNullOrEmptyStr(startUpCode)) throw new RalroTraRuntimeException("解析流程XML配置文件失败：没有开始环节");
		flow.setFirstStepCode(startUpCode);


		//环节组
		Element ele = root.element("StepGroupArray");
		if(ele != null){
			// Groups are registered before steps, so a step that reuses a group's code fails in
			// the StepArray loop below.
			for(Iterator it = ele.elementIterator("StepGroup"); it.hasNext(); ){
				XStepGroup stepGroup = ParseStepGroup.parse(flow, (Element)it.next());

				String code = stepGroup.getCode();
				if(flow.getStepMap().containsKey(code)){
					throw new RalroTraRuntimeException(new StringBuilder("解析流程XML配置文件失败：代码为“").append(code).append("”的环节或环节组重复").toString());
				}

				flow.getStepMap().put(code, stepGroup);
				flow.getStepList().add(stepGroup);
			}
		}

		//环节
		ele = root.element("StepArray");
		// StepArray must exist but may hold no Step elements; in that case the start-step lookup
		// below fails instead.
		if(ele==null) throw new RalroTraRuntimeException("解析流程XML配置文件失败：没有任何环节");
		for(Iterator it = ele.elementIterator("Step"); it.hasNext(); ){
			XStep step = ParseStep.parse(flow, (Element) it.next());

			String code = step.getCode();
			if(flow.getStepMap().containsKey(code)){
				throw new RalroTraRuntimeException(new StringBuilder("解析流程XML配置文件失败：代码为“").append(code).append("”的环节或环节组重复").toString());
			}

			flow.getStepMap().put(code, step);
			flow.getStepList().add(step);

		}


		// The start step is looked up only after every group and step is registered, so
		// startUpStep may name one declared anywhere in the file.
		Object obj = flow.getStepMap().get(flow.getFirstStepCode());
		if(obj == null) throw new RalroTraRuntimeException("解析流程XML配置文件失败：错误的开始环节代码");
		flow.setFirstStep((XStep) obj);

		//检测Act中是否存在end或return的操作，如果存在则修正
		Map actMap = flow.getActMap();
		// Goal steps are resolved only now because an act may point at a step declared after it.
		// END sets endFlow, RETURN sets returnParent and a parent-flow goal, and other step types
		// leave the act unchanged.
		for(Iterator it = actMap.values().iterator(); it.hasNext(); ){
			XAct act = (XAct) it.next();
			if(StringUtil.isNotNullEmptyStr(act.getGoalStep())){
				XStep goalStep = flow.getStepByCode(act.getGoalStep());
				if(goalStep == null ) throw new RalroTraRuntimeException(new StringBuilder("解析流程XML配置文件失败，操作“").append(act.getId()).append("”触发的环节“").append(act.getGoalStep()).append("”不存在！").toString());

				StepType stype = goalStep.getStepType();
				if(stype == StepType.END){
					act.setEndFlow(true);
				}else if(stype==StepType.RETURN){
					act.setReturnParent(true);
					act.setGoalFlow(FlowLevelType.PARENT_FLOW);
				}
			}

		}

		return flow;
	}

	@Override
	public XFlow parse(Clob xmlClob) {
		if(xmlClob==null) return null;

		//判断CLOB是否为空
		long l = 0;
		try {
			l = xmlClob.length();
		} catch (SQLException ex) {
			throw new RalroTraRuntimeException("获取XML文件CLOB的长度失败", ex);
		}
		// An empty CLOB is treated like a missing one and yields null rather than a parse error.
		if(l == 0) return null;

		//取得reader
		Reader reader = null;
		try {
			reader = xmlClob.getCharacterStream();
		} catch (SQLException ex) {
			throw new RalroTraRuntimeException("获取XML文件CLOB的CharSreamReader失败", ex);
		}

		//解析
		Document doc = null;
		SAXReader saxReader = new SAXReader();
		//禁止加载外部实体和外部DTD
		try {
			// These three features stop the parser from resolving external general and parameter
			// entities and from loading an external DTD.
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException ex) {
			// The reader is closed here because the finally block below covers only the read.
			closeQuietly(reader);
			throw new RalroTraRuntimeException("解析流程XML配置文件失败", ex);
		}
		try {
			doc = saxReader.read(reader);
		} catch (DocumentException ex) {
			throw new RalroTraRuntimeException("解析流程XML配置文件失败", ex);
		} finally {
			// The reader is closed whether or not the read succeeds, before the document is
			// walked.
			closeQuietly(reader);
		}

		return parse(doc);
	}

	/**
	 * Close errors are swallowed so they cannot replace the parsed result or an exception already
	 * being thrown.
	 */
	private static void closeQuietly(Reader reader){
		if(reader == null) return;
		try {
			reader.close();
		} catch (IOException ignored) {
		}
	}

}
