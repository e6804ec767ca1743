/*
 * Holds one shared registry that maps each ID sequence name to a file-backed store. initialize
 * rebuilds the registry from a list of names, and newId looks up a name and passes the call to
 * that store's newID.
 */
package ralrotra.service.idcenter.impl.propertiesfile;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.service.idcenter.IIdGenerator;
import ralrotra.service.idcenter.IdCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 要点：
 *   1. 单例模式
 *   2. 基于本地文件系统
 *
 */
public class IdGeneratorByPF implements IIdGenerator {

	private Map map = null;

	private static final IdGeneratorByPF instance = new IdGeneratorByPF();

	private IdGeneratorByPF() {
		this.map = new HashMap();
	}

	public static final IdGeneratorByPF getInstance() {
		return instance;
	}

	public IResult initialize(String[] idNameArray) {
		this.map.clear();

		int n = ArrayUtil.getArraySize(idNameArray);
		for (int i = 0; i < n; i++) {// 遍历字符串数组
			// Names are trimmed, so " order " and "order" share one key, and a later duplicate
			// replaces the earlier store.
			String idName = idNameArray[i].trim();
			IdSequenceStoreByPF iss = new IdSequenceStoreByPF();
			// 初始化序列
			IResult r = iss.init(idName);

			if (r.isFailure()) {
				r.toGResult().addErrMsgPreStr("启动ID序列" + idName + "失败");
				IdCenter.getInstance().getMyLogger().logErr(r);
			}
			// A store whose init failed is still registered, so newId on that name returns the
			// store's own not-activated failure rather than the missing-sequence one.
			this.map.put(idName, iss);
		}

		return null;
	}

	public GResult newId(String idName) {
		Object obj = this.map.get(idName);
		if (obj == null) {
			return GResult.newFailureResult("ID序列" + idName + "不存在");
		} else {
			IdSequenceStoreByPF ss = (IdSequenceStoreByPF)obj;
			return ss.newID();
		}
	}

}
