package ralrotra.service.hbcenter;

/**
 * HBCenter客户端接口
 * <p>功能：<br>
 * 1.建立客户端与ORM信息之间的映射</p>
 */
public interface IHBCenterClient {
	/**
	 * 获取客户端中要进行映射的目标
	 */
	MappingTarget[] getMappingTarget();
}
