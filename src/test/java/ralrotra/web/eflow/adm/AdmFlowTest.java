/*
 * Covers flows through the admin servlet: creating flows and acts, flow versions with their XML
 * definitions, and launching a flow after it is deleted. Setup creates an org, a system and its
 * application, a comment group, and a form through the admin client. CreateFlow names the comment
 * group and the form as its main comment group and main form.
 */
package ralrotra.web.eflow.adm;

import static org.junit.Assert.*;
import static ralrotra.web.eflow.adm.AdmCalls.*;

import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.eflow.admclient.EFlowAdmClientFactory;
import ralrotra.eflow.operation.EFlowCommand;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eoperation.EOperationByMap;
import ralrotra.eoperation.IEOperation;
import ralrotra.web.TestHttp;
import ralrotra.web.eflow.client.FlowFixture;

public class AdmFlowTest {
	/**
	 * FLOW is the unique name CreateFlow gives code fl under APP.
	 */
	static final String ORG = "O=a2f", APP = "APP=a2fsys/O=a2f", FLOW = "F=fl/APP=a2fsys/O=a2f";

	@BeforeClass
	public static void platform() throws Exception {
		AdmCalls.start();
		ok("CreateOrg", "code", "S.a2f", "name", "S.a2f org");
		ok("CreateSys", "code", "S.a2fsys", "name", "S.a2f sys");
		ok("CreateApp", "parentUN", "S." + ORG, "sysUN", "S.SYS=a2fsys");
		ok("CreateCommentGroup", "parentUN", "S." + APP, "code", "S.cg", "name", "S.cg");
		// there is no CreateForm command: the form comes through the admin client
		EPropertyMap m = new EPropertyMap();
		m.setStringProperty("code", "fm");
		m.setStringProperty("name", "form");
		IEOperation op = new EOperationByMap();
		op.setCommand(EFlowCommand.CREATE);
		op.setParameter("objectType", EFlowTagType.FORM);
		op.setParameter("parentUN", APP);
		op.setParameter("propertyMap", m);
		assertTrue(EFlowAdmClientFactory.createAdmClient().operate(op).isSuccess());
	}

	@Test
	public void flowsAndActs() throws Exception {
		String r = ok("CreateFlow", "parentUN", "S." + APP, "code", "S.fl", "name", "S.flow one",
				"mainCGUN", "S.CG=cg/" + APP, "mainFormUN", "S.FM=fm/" + APP, "todoLabel", "S.lbl");
		assertTrue(r, r.contains(FLOW));
		no("代码、名称冲突", "CreateFlow", "parentUN", "S." + APP, "code", "S.fl", "name", "S.x");
		// A main form that cannot be found makes CreateFlow fail.
		no("没有找到主表单", "CreateFlow", "parentUN", "S." + APP, "code", "S.f2", "name", "S.x",
				"mainFormUN", "S.FM=none/" + APP);
		// CreateAct without a name fails even though it has a code.
		no("名称为空", "CreateAct", "parentUN", "S." + APP, "code", "S.a");
		ok("SetFlow", "un", "S." + FLOW, "name", "S.flow 1");
		r = ok("GetFlowInfo", "un", "S." + FLOW);
		assertTrue(r, r.contains("flow 1") && r.contains("FM=fm/" + APP));
		r = ok("CreateAct", "parentUN", "S." + APP, "code", "S.send", "name", "S.Send");
		ok("SetAct", "un", "S.ACT=send/" + APP, "name", "S.Send it");
		r = ok("GetActInfo", "un", "S.ACT=send/" + APP);
		assertTrue(r, r.contains("Send it"));
	}

	/**
	 * A minimal two-step definition: Draft has one act that leads to End. The act it uses,
	 * ACT=send under APP, is created by flowsAndActs.
	 */
	static final String XML = "<Flow startUpStep='Draft'><StepArray>"
			+ "<Step code='Draft' name='Draft'><ActArray><Act id='toEnd' un='ACT=send/" + APP + "' goalStep='End'/></ActArray></Step>"
			+ "<Step code='End' name='End' type='End'/></StepArray></Flow>";

	@Test
	public void flowVersionsAndDefinitions() throws Exception {
		ok("CreateFlow", "parentUN", "S." + APP, "code", "S.fv", "name", "S.flow v");
		String f = "F=fv/" + APP;
		// A newly created flow has version 1, so CreateFlowVersion adds version 2, and GetFlowInfo
		// later lists both.
		String r = ok("CreateFlowVersion", "un", "S." + f, "desc", "S.second", "mainFormUN", "S.FM=fm/" + APP);
		assertTrue(r, r.contains("<version>2</version>"));
		no("没有找到流程", "CreateFlowVersion", "un", "S.F=none/" + APP);
		ok("SetFlowXML", "un", "S." + f, "version", "I.2", "xml", "S." + XML);
		// Version 0 is refused as invalid, version 7 is not found, and a bare Flow element fails
		// to parse.
		no("错误的版本号", "SetFlowXML", "un", "S." + f, "version", "I.0", "xml", "S." + XML);
		no("没有找到流程版本", "SetFlowXML", "un", "S." + f, "version", "I.7", "xml", "S." + XML);
		no("解析流程XML配置文件失败", "SetFlowXML", "un", "S." + f, "version", "I.2", "xml", "S.<Flow/>");
		// The newline after each Step survives into the file returned below, so the stored text
		// follows what was submitted.
		ok("SetFlowXML", "un", "S." + f, "version", "I.2", "xml", "S." + XML.replace("</Step>", "</Step>\n"));
		ok("SetFlowVersion", "un", "S." + f, "version", "I.2", "published", "B.Y");
		// Posted through TestHttp and not ok, because the reply is the XML itself and not a Return
		// envelope.
		r = TestHttp.post(adm, "command", "GetFlowXMLFile", "un", "S." + f, "version", "I.2");
		assertTrue(r, r.startsWith("<Flow startUpStep='Draft'>"));
		assertTrue(r, r.contains("</Step>\n<Step code='End'"));
		r = ok("GetFlowStepArray", "un", "S." + f, "version", "I.2");
		// A step without a type is reported as Common.
		assertTrue(r, r.contains("<StepArray count='2'><Step code='Draft' name='Draft' stepType='Common'></Step><Step code='End'"));
		r = ok("GetFlowInfo", "un", "S." + f);
		assertTrue(r, r.contains("<V ver='2' published='Y'") && r.contains("desc='second'") && r.contains("<V ver='1' published='N'"));
	}

	@Test
	public void aDeletedFlowCannotBeLaunched() throws Exception {
		FlowFixture f = new FlowFixture("a2fdel");
		// The session id is taken before the delete, so the later failure comes from the missing
		// flow and not from the session.
		String es = f.session(f.a);
		ok("Delete", "un", "S." + f.flow);
		String r = FlowFixture.cli("LaunchFlowProcess", "esId", "S." + es, "flowUN", "S." + f.flow);
		assertTrue(r, r.startsWith("<Return><Success>N</Success>") && r.contains("没有找到流程"));
	}
}
