/*
 * Backs one ID sequence with a properties file. init loads the file, parses its settings with
 * defaults, builds an IdSequence, writes the current value back, and only then marks the store
 * active. newID hands out IDs under a lock: it checks activity and overflow, advances the
 * sequence, and saves whenever the sequence asks for it. The active flag is the shared gate: only
 * a fully successful init sets it, and any failed write clears it.
 */
package ralrotra.service.idcenter.impl.propertiesfile;

import ralrotra.basic.propertiesfile.EPropertiesFile;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.SystemEnv;
import ralrotra.service.elog.ELog;
import ralrotra.service.idcenter.IdCenter;
import ralrotra.service.idcenter.IdSequence;

public class IdSequenceStoreByPF {

	// 描述：ID序列描述信息
	public static final String ID_DESCRIPTION_STR = "Description";

	// 描述：ID前缀
	public static final String ID_PREFIX_STR = "Prefix";

	// 描述：ID长度
	public static final String ID_LENGTH_STR = "Length";

	// 描述：最小ID值
	public static final String ID_MIN_STR = "Min";

	// 描述：最大ID值
	public static final String ID_MAX_STR = "Max";

	// 描述：每次增值
	public static final String ID_STEP_STR = "Step";

	// 描述：ID缓存值
	public static final String ID_CACHE_STR = "Cache";

	// 描述：当前ID值
	public static final String ID_VALUE_STR = "Value";

	// 默认ID长度
	public static final int ID_LENGTH_DEFAULT = 20;

	// 默认最小ID值
	public static final long ID_MIN_DEFAULT = 0;

	// 默认最大ID值
	public static final long ID_MAX_DEFAULT = Long.MAX_VALUE;

	// 默认最大ID缓存值
	public static final int ID_CACHE_DEFAULT = 50;

	// 默认每次增值
	public static final int ID_STEP_DEFAULT = 1;

	// 该序列是否可用
	private boolean active = false;

	// ID序列
	private IdSequence sequence = null;

	// 实际存储的属性文件对象
	private EPropertiesFile pFile = null;

	public IdSequenceStoreByPF() {
	}

	/**
	 * Must succeed before newID can issue anything; it returns early on the first failure, leaving
	 * active false.
	 */
	public IResult init(String name) {
		//- 1.加载属性文件
		String fileName = new StringBuilder().append(IdCenter.getInstance().getPath()).append(SystemEnv.FILE_SEPARATOR).
		append(name.toLowerCase()).append(".idsequence").toString();

		try {
			this.pFile = new EPropertiesFile(fileName, true);
		} catch (Exception ex) {
			return GResult.newFailureResult(null, new StringBuilder().append("读取ID存储文件失败：").append(
					ex.getMessage()).toString(), ex);
		}

		//- 2.获取属性序列构造参数
		// 获取ID序列的描述信息
		String description = this.pFile.getProperty(ID_DESCRIPTION_STR, "");

		// 获取ID前缀
		String prefix = this.pFile.getProperty(ID_PREFIX_STR, IdCenter.getInstance().getLocalPrefix());

		// Each numeric setting falls back to its default when the key is absent, but a present
		// non-numeric value fails the whole init instead of using the default.
		String text = this.pFile.getProperty(ID_LENGTH_STR, String.valueOf(ID_LENGTH_DEFAULT));
		int length = ID_LENGTH_DEFAULT;
		try {
			length = Integer.valueOf(text).intValue();
		} catch (Exception ex) {
			return GResult.newFailureResult(null, new StringBuilder().append("将ID长度").append(text).append(
					"转换为数字类型出错：").append(ex.getMessage()).toString(), ex);
		}

		text = this.pFile.getProperty(ID_MIN_STR, String.valueOf(ID_MIN_DEFAULT));
		long min = ID_MIN_DEFAULT;
		try {
			min = Long.valueOf(text).longValue();
		} catch (Exception ex) {
			return GResult.newFailureResult(null, new StringBuilder().append("将最小ID值").append(text).append(
					"转换为数字类型出错：").append(ex.getMessage()).toString(), ex);
		}

		text = this.pFile.getProperty(ID_MAX_STR, String.valueOf(ID_MAX_DEFAULT));
		long max = ID_MAX_DEFAULT;
		try {
			max = Long.valueOf(text).longValue();
		} catch (Exception ex) {
			return GResult.newFailureResult(null, new StringBuilder().append("将最大ID值").append(text).append(
					"转换为数字类型出错：").append(ex.getMessage()).toString(), ex);
		}

		text = this.pFile.getProperty(ID_CACHE_STR, String.valueOf(ID_CACHE_DEFAULT));
		long cache = ID_CACHE_DEFAULT;
		try {
			cache = Long.valueOf(text).longValue();
		} catch (Exception ex) {
			return GResult.newFailureResult(null, new StringBuilder().append("将ID缓存值").append(text).append(
					"转换为数字类型出错：").append(ex.getMessage()).toString(), ex);
		}

		text = this.pFile.getProperty(ID_STEP_STR, String.valueOf(ID_STEP_DEFAULT));
		long step = ID_STEP_DEFAULT;
		try {
			step = Long.valueOf(text).longValue();
		} catch (Exception ex) {
			return GResult.newFailureResult(null, new StringBuilder().append("将ID步进值").append(text).append(
					"转换为数字类型出错：").append(ex.getMessage()).toString(), ex);
		}

		// The current value defaults to the parsed Min, so a new file with Min 1000 starts
		// counting from 1000.
		text = this.pFile.getProperty(ID_VALUE_STR, String.valueOf(min));
		long value = min;
		try {
			value = Long.valueOf(text).longValue();
		} catch (Exception ex) {
			return GResult.newFailureResult(null, new StringBuilder().append("将当前ID值").append(text).append(
					"转换为数字类型出错：").append(ex.getMessage()).toString(), ex);
		}

		//- 3.创建ID序列
		IResult r = IdSequence.newSequence(name, description, prefix, length, min, max, step, cache, value);
		if (r.isFailure()) {// 失败
			return r;
		} else {
			this.sequence = (IdSequence) r.toGResult().getResultObject();
		}

		//- 4.保存ID序列
		r = this.store();
		// Writing the value back before activation means a start that cannot save its file fails
		// before any ID can be issued.
		if (r.isFailure()) {// 失败
			return r;
		}

		//- 5.标记ID序列可用
		this.active = true;

		return SimpleResult.SUCCESS;
	}

	private IResult store() {
		// Persists the sequence's value-to-store under the Value key, which init reads back as the
		// starting value on the next load.
		this.pFile.setProperty(ID_VALUE_STR, String.valueOf(this.sequence.getValueToStore()));

		try {
			this.pFile.storeProperties();
		} catch (Exception ex) {
			// Only init sets active again, so after one failed write every newID call fails until
			// the sequence is initialized again.
			this.active = false; // 标记不可用

			return ELog.getLogger().logErrAndGenerateResult(new StringBuilder().append("保存ID序列文件失败：").append(
					ex.getMessage()).toString(), ex);
		}

		return SimpleResult.SUCCESS;
	}

	/**
	 * Synchronized so that the overflow check, the increase and the optional write happen as one
	 * step per store, and concurrent callers cannot interleave between them.
	 */
	public synchronized GResult newID() {
		if (!this.active) {
			return GResult.newFailureResult("ID序列没有激活");
		}

		// 检测序列是否已经溢出
		if (this.sequence.isOverflow()) {
			return GResult.newFailureResult("ID序列已经溢出");
		}

		// 增值，并判断是否需要存储
		if (this.sequence.increase()) {// 需要
			// increase returns true when the value must be saved; a failed save has already
			// cleared active inside store.
			if (this.store().isFailure()) {// 失败
				return GResult.newFailureResult("保存ID序列文件失败");
			}
		}
		// 增值时溢出，当前值已经发出过
		if (this.sequence.isOverflow()) {
			return GResult.newFailureResult("ID序列已经溢出");
		}

		// The returned ID comes from the sequence's value after the increase.
		return GResult.newSuccessResult(this.sequence.valueToID());
	}

	public IdSequence getSequence() {
		return this.sequence;
	}

	public void setSequence(IdSequence sequence) {
		this.sequence = sequence;
	}

	public boolean isActive() {
		return this.active;
	}

}
