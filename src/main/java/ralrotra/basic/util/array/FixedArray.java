/*
 * Wraps an Object array, records its length once with null counted as zero, and returns null
 * instead of throwing for indexes at or past that length.
 */
package ralrotra.basic.util.array;

public class FixedArray {

    private Object[] objArray;
    private int size;

    public FixedArray(Object[] objArray) {
        this.objArray = objArray;

        this.size = ArrayUtil.getArraySize(this.objArray);
    }

    public int getLength() {
        return this.size;
    }

    public Object getObject(int index) {
        // Only the upper bound is checked, so a negative index still reaches the array access.
        if (index >= this.size) {
            return null;
        }
        return this.objArray[index];
    }

    public String getString(int index) {
        Object obj = getObject(index);
        // Returns null both for a null element and for an index out of range.
        if (obj == null) {
            return null;
        } else {
            return obj.toString();
        }
    }
}
