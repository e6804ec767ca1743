package ralrotra.service.hbcenter.bclob;

import java.sql.Clob;

/**
 * 拥有CLOB（Char Large Object）字段的对象接口。
 * <p>
 * SQLSERVER，CLOB字段为:java.sql.Clob字段
 * <p>
 * Oracle 9i CLOB字段为：oracle.sql.CLOB字段
 */
public interface IHaveClob {

	/**
	 * The Oracle handler expects a SerializableClob here after refresh.
	 */
	public Clob getClob(); 
	public void setClob(Clob c);
}
