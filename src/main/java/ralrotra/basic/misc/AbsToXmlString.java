/*
 * Subclasses append their XML-like form to a buffer; toXMLLikeString renders that into a fresh
 * String.
 */
package ralrotra.basic.misc;

import java.io.Serializable;

public abstract class AbsToXmlString implements Serializable{
	public abstract StringBuffer addToXMLLikeString( StringBuffer sb);
	public String toXMLLikeString() {
		return addToXMLLikeString( new StringBuffer( ) ).toString();
	}
}
