/*
 * Joins the text of each Line child with a newline between lines. Example: lines "a" and "b" give
 * "a\nb". When the result is empty, with no lines or one empty line, it returns null. Two empty
 * lines give "\n", which is kept.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.eflow.server.impl.flowxml.element.XFormula;

import java.util.Iterator;

import org.dom4j.Element;

/**
 * parse formula, joining its lines with line breaks
 */
public class ParseFormula {
	private ParseFormula () {}
	
	public static final XFormula parse (Element formulaElement) {
		if (formulaElement == null)
			return null;
		Iterator lineIt = formulaElement.elementIterator("Line");
		StringBuffer stringBuffer = null;
		Element lineEle;
		while (lineIt.hasNext()) {
			lineEle = (Element)lineIt.next();
			// The first line opens the buffer, so later lines get a newline before them and the
			// result never starts with one.
			if (stringBuffer == null) {
				stringBuffer = new StringBuffer();
				stringBuffer.append(lineEle.getText());
			}
			else {
				stringBuffer.append("\n");
				stringBuffer.append(lineEle.getText());
			}
		}
		if (stringBuffer == null || stringBuffer.length() == 0) {
			return null;
		}
		XFormula formula = new XFormula();
		formula.setFormulaStr(stringBuffer.toString());
		return formula;
	}
}
