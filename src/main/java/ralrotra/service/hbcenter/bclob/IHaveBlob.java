package ralrotra.service.hbcenter.bclob;

import java.sql.Blob;

/**
 * 拥有BLOB（Binary Large Object）字段的对象接口。
 * <p>
 * Oracle 9i BLOB字段为：oracle.sql.BLOB字段
 */
public interface IHaveBlob {

	/**
	 * The Oracle handler expects a SerializableBlob here after refresh.
	 */
	public Blob getBlob(); 
	public void setBlob(Blob b);
}
