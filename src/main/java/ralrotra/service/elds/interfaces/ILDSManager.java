package ralrotra.service.elds.interfaces;

import ralrotra.basic.result.IResult;

/**
 * LDSManager是轻量级文档管理服务中的文档管理类
 * 
 * 该管理服务是一个管理LiteDocSet（轻量级文档集）的服务。<br>
 * 管理服务上的文档集相当于关系数据库的表，同时相当于文档数据库中的Collection（集合）概念。<br>
 */
public interface ILDSManager {
	/**
	 * 根据配置信息或所需要的信息进行文档管理的初始化操作
	 */
	IResult initialize();
	
	/**
	 * 根据代码获取文档集
	 *  
	 * @param code 文档集代码，文档集代码需保证唯一，否则可能会引起错误
	 */
	ILiteDocSet getDocSetByCode(String code);
	
	/**
	 * 根据id获取文档集 
	 */
	ILiteDocSet getDocSetById(String id);

	/**
	 * 根据代码和名称创建一个新的文档集
	 * 
	 * @return 返回创建后的文档集
	 */
	ILiteDocSet newDocSet(String code, String name);
}
