/*
 * Runs equality queries against any mapped entity named at run time, with search values given as
 * strings. buildCriteria turns each map entry into a restriction and converts the string to the
 * Java type Hibernate maps for that property. It also adds an active-version filter for Conteudo
 * subclasses. get and getAll catch every exception and log a warning, so callers see null or an
 * empty list instead of an error.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.persistence.repository.IDynamicRepository;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class DynamicRepository extends HibernateDaoSupport implements IDynamicRepository{

	
	private final static Log log = LogFactory.getLog(DynamicRepository.class);
	
	// Converts the string value into the mapped property type through its String constructor.
	private Object buildDynamicProperty(String className, String propName, String propValue) throws IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException{
		// Metadata is looked up by entity name. The property's mapped class must have a public
		// constructor taking one String, otherwise NoSuchMethodException is thrown. Example: a
		// property mapped as Long with value "42" becomes new Long("42").
		ClassMetadata metadata = this.getSession().getSessionFactory().getClassMetadata(className);
		Type type = metadata.getPropertyType(propName);
		Constructor c = type.getReturnedClass().getConstructor(String.class);
		return c.newInstance(propValue);
	}
	
	/**
	 * Each entry is ANDed as property = converted value. An empty map leaves only the optional
	 * active filter, so every row of the entity can match.
	 */
	private Criteria buildCriteria(String className, Map<String,String> searchCriteria) throws IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException{
		Criteria criteria = this.getSession().createCriteria(className);
		for (Map.Entry<String, String> entry : searchCriteria.entrySet() ){
			String stringValue = entry.getValue();
			Object value = buildDynamicProperty(className, entry.getKey(), stringValue);
			criteria.add(Restrictions.eq(entry.getKey(), value));
		}
		// a content's versions share the values searched for: its active version is the one found
		if (Conteudo.class.isAssignableFrom(this.getSession().getSessionFactory().getClassMetadata(className).getMappedClass(EntityMode.POJO))) {
			criteria.add(Restrictions.eq("activado", "S"));
		}
		return criteria;
	}
	
	/**
	 * Expects at most one match. Several matches make uniqueResult throw, which is caught here and
	 * returns null, the same as a miss or a failed conversion.
	 */
	public Object get(String className, Map<String, String> searchCriteria) {
		try {
			Criteria criteria = this.buildCriteria(className, searchCriteria);
			return criteria.uniqueResult();
		} catch (Exception e) {
			DynamicRepository.log.warn(e);
			return null;
		}
	}
	
	/**
	 * Returns an empty list both when nothing matches and when building or running the query
	 * fails.
	 */
	public List getAll(String className, Map<String, String> searchCriteria) {
		try {
			Criteria criteria = this.buildCriteria(className, searchCriteria);
			return criteria.list();
		} catch (Exception e) {
			DynamicRepository.log.warn(e);
			return new ArrayList();
		}
	}
	
}
