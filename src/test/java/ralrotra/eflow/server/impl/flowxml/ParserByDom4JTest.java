/*
 * Parses flow definitions held as CLOBs with ParserByDom4J and checks the resulting XFlow: step
 * and act lookup, goal steps, end detection, and the errors for broken references. FLOW is a
 * three-step Draft, Approve, End flow that each test alters by string replacement.
 */
package ralrotra.eflow.server.impl.flowxml;

import static org.junit.Assert.*;

import javax.sql.rowset.serial.SerialClob;

import org.junit.Test;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j.ParserByDom4J;

public class ParserByDom4JTest {
	/**
	 * Send1 in Draft goes to Approve; Finish in Approve goes to End and is the act expected to end
	 * the flow.
	 */
	static final String FLOW = "<Flow startUpStep='Draft'><StepArray>"
			+ "<Step code='Draft' name='Draft'><ActArray>"
			+ "<Act id='Send1' un='ACT=send/APP=oa/O=org' type='Send' goalStep='Approve'><Send needSelect='N'/></Act>"
			+ "</ActArray></Step>"
			+ "<Step code='Approve' name='Approve'><ActArray>"
			+ "<Act id='Finish' un='ACT=finish/APP=oa/O=org' goalStep='End'><CommonAct followingActType='Close'/></Act>"
			+ "</ActArray></Step>"
			+ "<Step code='End' name='End' type='End'/></StepArray></Flow>";

	static XFlow parse(String xml) throws Exception {
		// The parser takes a Clob, so the text is wrapped in a SerialClob.
		return new ParserByDom4J().parse(new SerialClob(xml.toCharArray()));
	}

	@Test
	public void parsesStepsActsAndGoalSteps() throws Exception {
		XFlow flow = parse(FLOW);
		assertEquals("Draft", flow.getFirstStep().getCode());
		assertEquals(3, flow.getStepList().size());
		assertEquals(1, flow.getStepByCode("Approve").getActList().size());
		assertEquals("Approve", flow.getActById("Send1").getGoalStep());
		assertTrue(flow.getActById("Finish").isEndFlow());
		assertFalse(flow.getActById("Send1").isEndFlow());
	}

	@Test
	public void rejectsAStartOrGoalStepThatNamesNoStep() throws Exception {
		// Each replacement breaks one rule: a start step that names no step, a goal step that
		// names no step, and two steps with the code Draft.
		assertRejected(FLOW.replace("startUpStep='Draft'", "startUpStep='None'"), "错误的开始环节代码");
		assertRejected(FLOW.replace("goalStep='End'", "goalStep='Nowhere'"), "“Finish”触发的环节“Nowhere”不存在");
		assertRejected(FLOW.replace("code='Approve'", "code='Draft'"), "“Draft”的环节或环节组重复");
		// Empty input yields null rather than an exception.
		assertNull(parse(""));
	}

	@Test
	public void readsTheExcludedGroupOfAReceiverScope() throws Exception {
		// Nests a ReceiverScope carrying excludeGroup inside Send1's Send element.
		XFlow flow = parse(FLOW.replace("<Send needSelect='N'/>", "<Send needSelect='N'><ReceiverScope excludeGroup='G=appr/APP=oa/O=org'>"
				+ "<UserScope>[R]AND[/R][GR]OR[/GR][OU]O=org[/OU]</UserScope></ReceiverScope></Send>"));
		assertEquals("G=appr/APP=oa/O=org", flow.getActById("Send1").getSend().getReceiverScope().getExcludeGroup());
	}

	/**
	 * Passes only if parse throws RalroTraRuntimeException with msg in its text. The
	 * AssertionError from fail and any other exception type are not caught, so both fail the test.
	 */
	static void assertRejected(String xml, String msg) throws Exception {
		try {
			parse(xml);
			fail("accepted: " + xml);
		} catch (RalroTraRuntimeException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains(msg));
		}
	}
}
