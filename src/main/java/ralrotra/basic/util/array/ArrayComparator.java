/*
 * Orders Comparable objects by natural order, or in reverse when asc is false.
 */
package ralrotra.basic.util.array;

import java.util.Comparator;

class ArrayComparator implements Comparator {

    private boolean asc;

    public ArrayComparator(boolean asc) {
        this.asc = asc;
    }

    public int compare(Object o1, Object o2) {
        Comparable c1 = (Comparable) o1;

        if (this.asc) {
            return c1.compareTo(o2);
        } else {
            // Negating the result flips the order for descending sorts.
            return 0 - c1.compareTo(o2);
        }
    }

}
