package ralrotra.basic.util;

import EDU.oswego.cs.dl.util.concurrent.Mutex;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 有大小限制的LRU类型cache Map 访问序列在存储时就维持了
 * 
 */
public class SizedCacheMap extends LinkedHashMap {
	private static final long serialVersionUID = 1L;

	/** 最大长度 */
	private long maxSize;

	private final Mutex mutex = new Mutex();

	/**
	 * 构造函数
	 * 
	 * @param maxSize
	 *            最大长度
	 * @param loadFactor
	 *            负荷系数
	 */
	public SizedCacheMap(int maxSize, float loadFactor) {
		// 按访问顺序排序
		super(((int) Math.round(maxSize / loadFactor + 0.5)), loadFactor, true);
		// The capacity passed above is maxSize divided by loadFactor, rounded up. For example, 100
		// and 0.75 give 134, so the table does not resize before the limit is reached.
		this.maxSize = maxSize;
	}

	/**
	 * 重载移除条件
	 * 
	 */
	protected boolean removeEldestEntry(Map.Entry eldest) {
		// LinkedHashMap calls this after each insert. Because access order is on, the entry least
		// recently read or written is evicted once size exceeds maxSize.
		if (size() > maxSize) {
			return true;
		}
		return false;
	}

	/**
	 * 从cache中取值
	 * 
	 */
	public Object get(Object key) {
		// get is locked as well as put, because in access order get moves the entry and so changes
		// the map. If the wait is interrupted, it goes on and the interrupt status is restored afterwards.
		acquireMutex();
		Object obj = super.get(key);
		try {
			mutex.release();
		} catch (Exception ex) {
		}
		return obj;
	}

	/**
	 * 向cache中存值
	 * 
	 */
	public Object put(Object key, Object value) {
		acquireMutex();
		Object obj = super.put(key, value);
		try {
			mutex.release();
		} catch (Exception ex) {
		}
		return obj;
	}

	/**
	 * 返回最大长度
	 * 
	 */
	public long getMaxSize() {
		return maxSize;
	}

	private void acquireMutex() {
		boolean interrupted = false;
		while (true) {
			try {
				mutex.acquire();
				break;
			} catch (InterruptedException ex) {
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

}
