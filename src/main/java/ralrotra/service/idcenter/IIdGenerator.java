package ralrotra.service.idcenter;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;

/**
 * IdCenter loads the configured class and passes it the semicolon-separated IdName list.
 */
public interface IIdGenerator {
	/**
	 * 初始化生成器。
	 * @param idNames
	 */
	public IResult initialize(final String[] idNames);

	/**
	 * 根据指定的Id序列名称生成一个新的Id。
	 * <p>
	 * 新的id指的是没有重复。
	 * @return 生成的新的Id。
	 */
	public GResult newId(final String idName);
}
