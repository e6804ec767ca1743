/*
 * Builds large-object values in memory for SQL Server and sets them straight on the entity. Unlike
 * the Oracle handler it ignores the session, so nothing is saved, flushed or locked here.
 */
package ralrotra.service.hbcenter.bclob;

import ralrotra.service.hbcenter.HBUtil;

import java.io.Serializable;

import org.hibernate.Hibernate;
import org.hibernate.Session;

public class BClobHandleSQLServer  implements IBClobHandle {

	/* (non-Javadoc)
	 * @see ralrotra.service.hbcenter.bclob.IBClobHandle#setBlob(org.hibernate.Session, ralrotra.service.hbcenter.bclob.IHaveBlob, java.io.Serializable)
	 */
	@Override
	public void setBlob(Session session, IHaveBlob obj, Serializable property) {
		obj.setBlob(HBUtil.objToBlob(property));
	}

	/* (non-Javadoc)
	 * @see ralrotra.service.hbcenter.bclob.IBClobHandle#setClob(org.hibernate.Session, ralrotra.service.hbcenter.bclob.IHaveClob, java.lang.String)
	 */
	@Override
	public void setClob(Session session, IHaveClob obj, String str) {
		// Null text clears the field instead of creating a CLOB.
		if (str == null) {
			obj.setClob(null);
			return;
		}
		obj.setClob(Hibernate.createClob(str));
	}

}
