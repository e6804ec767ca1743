/*
 * Iterator over no elements: hasNext is always false, next throws NoSuchElementException, and
 * remove throws IllegalStateException because no element was ever returned.
 */
package ralrotra.basic.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * 空迭代器（共享单例）
 */
public final class EmptyIterator implements Iterator {

	public static final Iterator iterator = new EmptyIterator();

	private EmptyIterator() {
	}

	public boolean hasNext() {
		return false;
	}

	public Object next() {
		throw new NoSuchElementException();
	}

	public void remove() {
		throw new IllegalStateException();
	}
}
