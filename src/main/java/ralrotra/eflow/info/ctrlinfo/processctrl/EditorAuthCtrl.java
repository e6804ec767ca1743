/*
 * Wraps the inherited middle part of the output in an Editor element and keeps all other behaviour
 * of ReaderAuthCtrl.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl;

public class EditorAuthCtrl extends ReaderAuthCtrl
{

	private static final long serialVersionUID = 4803930593271954964L;
	
	@Override
	public StringBuffer addToXMLLikeString(StringBuffer sb)
	{
		sb.append("<Editor>");
		addToXMLLikeStringExMiddlePart(sb);
		sb.append("</Editor>");
		return sb;
	}
}
