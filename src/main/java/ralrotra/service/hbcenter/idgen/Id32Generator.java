/*
 * Hibernate identifier generator that takes each new primary key from IdUtil.generateGUID, passing
 * it the entity being saved.
 */
package ralrotra.service.hbcenter.idgen;

import ralrotra.basic.util.IdUtil;

import java.io.Serializable;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.type.Type;

public class Id32Generator implements Configurable, IdentifierGenerator {

	/* (non-Javadoc)
	 * @see org.hibernate.id.Configurable#configure(org.hibernate.type.Type, java.util.Properties, org.hibernate.dialect.Dialect)
	 */
	public void configure(Type type, Properties params, Dialect d) throws MappingException {
	}

	/* (non-Javadoc)
	 * @see org.hibernate.id.IdentifierGenerator#generate(org.hibernate.engine.SessionImplementor, java.lang.Object)
	 */
	public Serializable generate(SessionImplementor session, Object object) throws HibernateException {
		// configure ignores all mapping parameters, so the key depends only on IdUtil and the
		// entity object.
		return IdUtil.generateGUID(object);
	}

}
