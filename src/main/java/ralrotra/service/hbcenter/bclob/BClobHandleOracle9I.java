/*
 * Writes a serialized object into a BLOB and text into a CLOB for Oracle 9i through a Hibernate
 * session. Each non-empty write first sets a placeholder LOB, saves and flushes the entity, and
 * then refreshes it under an UPGRADE lock. It then unwraps Hibernate's SerializableBlob or
 * SerializableClob to the Oracle LOB and streams the data into it.
 */
package ralrotra.service.hbcenter.bclob;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;

import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.lob.SerializableBlob;
import org.hibernate.lob.SerializableClob;

public class BClobHandleOracle9I implements IBClobHandle {

	/* (non-Javadoc)
	 * @see ralrotra.service.hbcenter.bclob.IBClobHandle#setBlob(org.hibernate.Session, ralrotra.service.hbcenter.bclob.IHaveBlob, java.io.Serializable)
	 */
	@Override
	public void setBlob(Session session, IHaveBlob obj, Serializable property) {
		// A null property clears the BLOB field and skips all session work, so nothing is saved or
		// locked.
		if (property == null) {
			obj.setBlob(null);
			return;
		}
		
		Blob blob = obj.getBlob();
		if (blob == null) {
			initBlobSaveFlushLock(session, obj);
		} else {
			initBlobSaveFlushLock(session, obj);
		}
		
		// The casts assume the refreshed entity holds Hibernate's SerializableBlob wrapping an
		// Oracle BLOB. Any other type fails with ClassCastException before anything is written.
		SerializableBlob hBlob = (SerializableBlob) obj.getBlob();
		BLOB b = (BLOB) hBlob.getWrappedBlob();
		try {
			OutputStream out = b.getBinaryOutputStream();
			
			out.write(MiscUtil.objSerializeToByteArray(property));
			out.flush();
			out.close();
		} catch (Exception ex) {
			// Any I/O or SQL failure is rethrown unchecked, keeping only the original message.
			throw new RalroTraRuntimeException(ex.getMessage());
		}
		
	}

	/* (non-Javadoc)
	 * @see ralrotra.service.hbcenter.bclob.IBClobHandle#setClob(org.hibernate.Session, ralrotra.service.hbcenter.bclob.IHaveClob, java.lang.String)
	 */
	@Override
	public void setClob(Session session, IHaveClob obj, String str) {
		// Null or empty text gets a new empty Hibernate CLOB with no save, flush or lock, unlike
		// the non-empty path.
		if (StringUtil.isNullOrEmptyStr(str)) {
			obj.setClob(Hibernate.createClob(""));
		} else {
			Clob clob = obj.getClob();
			if (clob == null) {
				initClobSaveFlushLock(session, obj);
			} else {
				initClobSaveFlushLock(session, obj);
			}
			
			SerializableClob hClob = (SerializableClob) obj.getClob();
			CLOB c = (CLOB) hClob.getWrappedClob();
			try {
				Writer writer = c.getCharacterOutputStream();
				
				writer.write(str);
				writer.flush();
				writer.close();
			} catch (Exception ex) {
				throw new RalroTraRuntimeException(ex.getMessage());
			}
			
		}
	}

	/**
	 * 初始化CLOB。
	 * @param obj
	 */
	public void initClob(IHaveClob obj) {
		obj.setClob(Hibernate.createClob(" "));
	}

	/**
	 * The order matters. The placeholder is set, save inserts the row, and flush sends the SQL.
	 * Refresh with UPGRADE then reloads the row under an exclusive lock, so the LOB read back can
	 * be written in place.
	 */
	private void initClobSaveFlushLock(Session session, IHaveClob obj) { 
		initClob(obj);
		session.save(obj);
		session.flush();
		session.refresh(obj, LockMode.UPGRADE);
	}

	/**
	 * 初始化BLOB。
	 * @param obj
	 */
	public void initBlob(IHaveBlob obj) {
		// One-byte placeholder; initClob likewise uses a single space.
		obj.setBlob(Hibernate.createBlob(new byte[1]));
	}

	private void initBlobSaveFlushLock(Session session, IHaveBlob obj) { 
		initBlob(obj);
		session.save(obj);
		session.flush();
		session.refresh(obj, LockMode.UPGRADE);
	}
	
	/**
	 * 锁定对象。
	 * <p>
	 * 锁定为独占模式。
	 * @param session
	 * @param obj
	 */
	public void lockObj(Session session, Object obj) {
		session.refresh(obj, LockMode.UPGRADE);
	}	
}
