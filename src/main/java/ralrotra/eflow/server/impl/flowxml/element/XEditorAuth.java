package ralrotra.eflow.server.impl.flowxml.element;

public class XEditorAuth extends XReaderAuth{
	private static final long serialVersionUID=1;
}
