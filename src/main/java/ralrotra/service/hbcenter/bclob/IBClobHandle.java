package ralrotra.service.hbcenter.bclob;

import java.io.Serializable;

import org.hibernate.Session;

/**
 * Per-database LOB strategy; the Oracle implementation also saves, flushes and locks obj.
 */
public interface IBClobHandle {

	/**
	 * 设置CLOB。
	 * @param session
	 * @param obj
	 * @param str
	 */
	public void setClob(Session session, IHaveClob obj, String str);
	
	/**
	 * 设置BLOB。
	 * @param session
	 * @param obj
	 * @param property
	 */
	public void setBlob(Session session, IHaveBlob obj, Serializable property);
}
