/*
 * Exposes one integer sequence number, which the sequence comparators order by.
 */
package ralrotra.basic.sequence;

public interface IHasSequenceNum {
	int getSequenceNum();
}
