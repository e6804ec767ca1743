/*
 * Hibernate identifier generator that uses one property of the saved entity, read as a string, as
 * its primary key. configure takes the property name from the mapping parameter propertyName, and
 * generate then reads that property from each entity through SimpleBeanUtil.
 */
package ralrotra.service.hbcenter.idgen;

import ralrotra.basic.util.SimpleBeanUtil;

import java.io.Serializable;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.type.Type;

/**
 * 以对象某个属性的值转为String作为主键值。
 */
public class IdStrByPropertyGenerator  implements Configurable, IdentifierGenerator {
	public static final String PARA_PROPERTYNAME = "propertyName";

	private String propertyName;

	/* (non-Javadoc)
	 * @see org.hibernate.id.Configurable#configure(org.hibernate.type.Type, java.util.Properties, org.hibernate.dialect.Dialect)
	 */
	public void configure(Type type, Properties params, Dialect d) throws MappingException {
		// Properties.getProperty returns null when the parameter is absent, which leaves
		// propertyName null for generate.
		propertyName = params.getProperty(PARA_PROPERTYNAME);
	}

	/* (non-Javadoc)
	 * @see org.hibernate.id.IdentifierGenerator#generate(org.hibernate.engine.SessionImplementor, java.lang.Object)
	 */
	public Serializable generate(SessionImplementor session, Object object) throws HibernateException {
		return SimpleBeanUtil.getPropertyString(object, propertyName);
	}
	
}
