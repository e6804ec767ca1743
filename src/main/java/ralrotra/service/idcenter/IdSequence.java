/*
 * Holds one named id counter and formats it as a prefix followed by a zero-padded number.
 * newSequence validates the settings, caps max to what the numeric width can hold, and sets a
 * store mark one cache block ahead. increase advances value by step and reports when the counter
 * has passed that mark or overflowed, telling the caller to persist it.
 */
package ralrotra.service.idcenter;

import ralrotra.basic.result.GResult;
import ralrotra.basic.util.StringUtil;

import java.io.Serializable;

public class IdSequence implements Serializable {
	private static final long serialVersionUID = 5589142344132241141L;
	
	public static final long MAX_VALUE_LENGTH = 19;
	
	private String name = null;
	private String description = null;
	private String prefix = null;
	private int length;
	private int valueLength;
	private long min;
	private long max;
	private long cache;
	private long step;
	
	private long value;
	/**
	 * Mark to persist: value can advance up to it without another store, and it never exceeds max.
	 */
	private long valueToStore;
	
	private long cacheIncrement;
	private boolean overflow = false;
	
	private IdSequence() {
	}
	
	/**
	 * 获得一个新的ID序列对象。
	 * @param name ID序列名称：非空。
	 * @param description ID序列说明。
	 * @param prefix ID前缀，为null时视为空串。
	 * @param length ID序列长度，包含前缀。
	 * @param min ID序列最小值：当前值小于这个值时取这个值。
	 * @param max ID序列最大值：超过数值部分长度能表示的最大值时按长度调整。
	 * @param step ID序列增长值：每次增长的值。
	 * @param cache ID序列缓存值：每次保存步长*缓存值的自增长值。
	 * @param value ID序列初始值。
	 */
	public static GResult newSequence(String name, String description, String prefix, int length, long min, long max, long step, long cache, long value) {
		if (StringUtil.isNullOrEmptyStr(name)) {
			return GResult.newFailureResult("ID序列名称不能为空");
		}
		
		if ((min < 0) || (max < 0) || (value < 0) || (step < 0) || (cache < 0)) {
			return GResult.newFailureResult("最大、最小、当前ID值，步长值、缓存值均不能小于0");
		}
		
		if (min >= max) {
			return GResult.newFailureResult("最小ID值必须小于最大ID值");
		}
		
		long v = value;
		if (v < min) {
			v = min;
		}
		
		String p = prefix;
		if (prefix == null) {
			p = "";
		}
		int len = p.length();
		
		if (len >= length) {
			return GResult.newFailureResult("ID序列前缀长度应小于ID长度");
		}
		
		int vl = length - len;
		
		if (vl > MAX_VALUE_LENGTH) {
			return GResult.newFailureResult("ID长度（去掉前缀）应小于" + String.valueOf(MAX_VALUE_LENGTH));
		}
		
		long mv = Long.MAX_VALUE;
		
		// Nineteen nines exceed Long.MAX_VALUE, so only shorter widths get an all-nines cap. For
		// example, length 6 with prefix "AB" gives width 4 and cap 9999.
		if (vl < MAX_VALUE_LENGTH) {
			mv = Long.valueOf(StringUtil.intToFitString(9, vl, '9', true, true));
		}
		
		if (mv < max) {
			max = mv;
			String[] sa = new String[] {"ID序列",name, "的最大值已经根据实际长度", String.valueOf(vl), "设置为", String.valueOf(max)};
			IdCenter.getInstance().getMyLogger().logSysInfo(StringUtil.joinStringArray(sa, null));
		}
		
		if (v >= max) {
			return GResult.newFailureResult("ID值已经溢出");
		}

		long cacheIncrement = cache * step;
		
		long vs = 0;
		
		// Written as a subtraction so that adding cacheIncrement cannot overflow long; near max
		// the mark is pinned to max.
		if ((max - cacheIncrement) < value) {
			vs = max;
		} else {
			vs = value + cacheIncrement;
		}
		
		IdSequence s = new IdSequence();
		s.name = name;
		s.description = description;
		s.prefix = p;
		s.length = length;
		s.min = min;
		s.max = max;
		s.step = step;
		s.cache = cache;
		s.value = v;
		s.valueLength = vl;
		
		s.cacheIncrement = cacheIncrement;
		s.valueToStore = vs;
		
		return GResult.newSuccessResult(s);
	}
	
	/**
	 * ID序列值转化为具体的ID，长度为{@link #valueLength} + 前缀长度。
	 * <p>
	 * 不足部分前部填0。<p>左边为前缀，右边为此id序列当前的值。
	 * 
	 * @return
	 */
	public String valueToID() {
		return prefix + StringUtil.intToFitString(value, valueLength, '0', true, true);
	}
	
	/**
	 * 增长ID序列，返回是否需要更新到数据库。
	 * @return 是否需要更新这个ID序列到数据库。
	 */
	public boolean increase() {
		if (this.isOverflow()) {
			return false;
		}
		
		// Tests whether value plus step would pass max without computing the sum. On overflow it
		// returns true once so the final state can be stored; later calls return false and leave
		// value unchanged.
		if ((max - step) < value) {
			this.overflow = true;
			return true;
		}
		
		this.value += this.step;
		
		// Example: value 10, step 1 and cache 5 give mark 15. Calls that reach 11 to 15 return
		// false, and reaching 16 moves the mark to 21 and returns true. With cache 0 every step
		// returns true; with step 0 none does.
		if (value > valueToStore) {
			if ((max - cacheIncrement) < value) {
				valueToStore = max;
			} else {
				valueToStore = value + cacheIncrement;
			}
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		// Hashes by name only; any sequence built by newSequence has a non-empty name.
		return name.hashCode();
	}

	public long getCache() {
		return cache;
	}

	public String getDescription() {
		return description;
	}

	public int getLength() {
		return length;
	}

	public long getMax() {
		return max;
	}

	public long getMin() {
		return min;
	}

	public String getName() {
		return name;
	}

	public String getPrefix() {
		return prefix;
	}

	public long getStep() {
		return step;
	}

	public long getValue() {
		return value;
	}

	public boolean isOverflow() {
		return overflow;
	}

	public long getCacheIncrement() {
		return cacheIncrement;
	}

	public long getValueToStore() {
		return valueToStore;
	}


}
