/*
 * Wraps the middle part inherited from JustTodo in a Reader element.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl;

public class ReaderAuthCtrl extends JustTodo {
	private static final long serialVersionUID = 1L;

	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<Reader>");
		this.addToXMLLikeStringExMiddlePart(sb);
		sb.append("</Reader>");
		return sb;
	}

}
