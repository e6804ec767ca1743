package ralrotra.service.elds.interfaces;

import java.util.Date;

/**
 * LiteDocSet是轻量级文档系统中的文档集类
 * 
 * LiteDocSet是一个用来管理相同LiteDocument类型的文档集。<br>
 * 文档服务中的LiteDocumentManager直接管理LiteDocSet，而<br>
 * LiteDocSet再直接管理相应的LiteDocument。<br>
 */
public interface ILiteDocSet {
	/**
	 * 获取集合代码
	 */
	String getCode();
	
	/**
	 * 获取集合名称
	 */
	String getName();

	/**
	 * 获取创建时间
	 */
	Date getCreatedTime();

	/**
	 * 根据id获取文档
	 */
	ILiteDocument getDocumentById(String id);

	/**
	 * 根据文档代码获取文档
	 * <br><br>
	 * 文档代码需要在文档集中保证唯一性<br>
	 */
	ILiteDocument getDocumentByCode(String code);

	/**
	 * 创建一个文档
	 */
	ILiteDocument createDocument(String code);

	/**
	 * 根据id删除文档
	 */
	boolean removeDocumentById(String id);

	/**
	 * 删除所有文档
	 */
	boolean removeAllDocument();
}
