/*
 * Orders IHasSequenceNum objects by ascending sequence number through one shared instance; two
 * nulls compare as equal.
 */
package ralrotra.basic.sequence;

import java.util.Comparator;

public class ComparatorBySeqNum implements Comparator {
	private static Comparator comparator = new ComparatorBySeqNum();

	private ComparatorBySeqNum() {
	}

	public static Comparator getComparator() {
		return comparator;
	}

	public int compare(Object o1, Object o2) {
		if (o1 == null && o2 == null) {
			return 0;
		}

		IHasSequenceNum n1 = (IHasSequenceNum) o1;
		IHasSequenceNum n2 = (IHasSequenceNum) o2;

		// A negative result puts o1 first, so sequence numbers 3 and 7 give -4.
		return (n1.getSequenceNum() - n2.getSequenceNum());
	}

}
