/*
 * Orders IHasSequenceNum objects by descending sequence number through one shared instance; two
 * nulls compare as equal.
 */
package ralrotra.basic.sequence;

import java.util.Comparator;

public class ReverseComparatorBySeqNum implements Comparator {
	private static ReverseComparatorBySeqNum comparator = new ReverseComparatorBySeqNum();

	private ReverseComparatorBySeqNum() {
	}

	public static ReverseComparatorBySeqNum getComparator() {
		return comparator;
	}

	@Override
	public int compare(Object o1, Object o2) {
		if (o1 == null && o2 == null) {
			return 0;
		}

		IHasSequenceNum n1 = (IHasSequenceNum) o1;
		IHasSequenceNum n2 = (IHasSequenceNum) o2;

		// The operands are swapped, so 3 and 7 give 4 and the larger number sorts first.
		return (n2.getSequenceNum() - n1.getSequenceNum());
	}

}
