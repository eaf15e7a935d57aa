package com.ixberex.ipdms.persistence.versioning;

import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.domain.business.IVersionable;
import com.ixberex.ipdms.domain.entity.SimpleConteudo;
import com.ixberex.ipdms.domain.entity.VersionableEntity;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.INumeracaoHelper;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.util.DateUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.EmptyInterceptor;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

/**
 * Interceptor class for hibernate so that behaviour for the versionable
 * entities in the system is  automatic.
 *  
 */
public class VersionInterceptor extends EmptyInterceptor{

	private static final long serialVersionUID = 7395088114631352569L;
	
	
	private static final Log log = LogFactory.getLog(VersionInterceptor.class);
	
	private SessionFactory sessionFactory;
	
	
	private Map<Class<? extends Conteudo>, String> tipoConteudoMapper;
	
	private IIpdmsSessionContext sessionContext;
	
	/**
	 * @return the tipoConteudoMapper
	 */
	public Map<Class<? extends Conteudo>, String> getTipoConteudoMapper() {
		return tipoConteudoMapper;
	}

	/**
	 * @param tipoConteudoMapper the tipoConteudoMapper to set
	 */
	public void setTipoConteudoMapper(
			Map<Class<? extends Conteudo>, String> tipoConteudoMapper) {
		this.tipoConteudoMapper = tipoConteudoMapper;
	}

	/**
	 * @param sessionFactory the sessionFactory to set
	 */
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	private Session getCurrentSession(){
	  return SessionFactoryUtils.getSession(sessionFactory, false);
	}
	
	/**
	 * Method to handle when the entity we're about to update is versionable.
	 * The object's update should be transformed into a save action (creating a new versioned entity).
	 * The versionable object should now have a new version, so it is always updated.
	 */
	public boolean onFlushDirty(Object entity, Serializable id,
			Object[] currentState, Object[] previousState, String[] propertyNames,
			Type[] types) {
		log.debug("Entering onFlush for object of type " + entity.getClass() + "with id " + id);
		if(isVersionable(entity)){
			VersionableEntity versionableEntity = (VersionableEntity)entity;
			if(!(versionableEntity.isAlreadyVersionated())){
				
				//Evicts from the session the entity so we dont get stored modified propeties.
				getCurrentSession().evict(entity);
				
				//it must be evicted and saved
				
				log.debug("Updating object that is versionable.");
				// Marked before saving, because save fires onSave again; the flag stops that
				// second call from creating another Conteudo.
				versionableEntity.setAlreadyVersionated(true);
				
				
				// Builds a new Conteudo version and deactivates the old one; the entity takes the
				// new version and is saved as a new row rather than updated.
				SimpleConteudo c = updateVersion(versionableEntity.getNumber(), versionableEntity.getVersion());
				versionableEntity.setVersion(c.getVersaoConteudo());
				
				getCurrentSession().save(versionableEntity);
				
				
				//well, it was versioned!
				return true;
			}
			else{
				log.debug("Object was already versionated");
			}
		}
		else{
			log.debug("object is not versionable");
		}
		return false;
		
	}

	/**
	 * Method to handle when the entity we're about to save is versionable.
	 * A new Conteudo is created; the versionable object takes its number (id), and its version will always be ONE.
	 */
	public boolean onSave(Object entity, Serializable id, Object[] state,
			String[] propertyNames, Type[] types) {
		log.debug("Entering onSave for object of type " + entity.getClass() + "with id " + id);
		if(isVersionable(entity)){
			
			//prepares to flush the entity.
			VersionableEntity versionableEntity = (VersionableEntity)entity;
			if(!(versionableEntity.isAlreadyVersionated())){
				
				getCurrentSession().evict(entity);
				
				SimpleConteudo c = createConteudo(entity);
				log.debug("Saving object that is versionable.");
				versionableEntity.setAlreadyVersionated(true);
				// The number comes from the numbering helper, not from the database, so number and
				// version are set before the Conteudo row is saved.
				versionableEntity.setNumber(c.getNumeroConteudo().intValue());
				versionableEntity.setVersion(c.getVersaoConteudo());
				getCurrentSession().save(c);
				// Collections are refreshed after the new id is set, so they are keyed by the new
				// number and version.
				versionableEntity.refreshCollections();
				//well, it was versioned!
				return true;
			}
			else{
				log.debug("Object was already versionated");
			}
		}
		else{
			log.debug("object is not versionable");
		}
		return false;
		
	}
	
	public void onDelete(Object entity, Serializable id, Object[] state,
			String[] propertyNames, Type[] types) {
		log.debug("Entering onDelete for object of type " + entity.getClass() + "with id " + id);
		if(isVersionable(entity)){
			log.debug("Deleting an versionable object.");
			IVersionable versionable = (IVersionable)entity;
			// Throws NullPointerException if no Conteudo row exists for this number and version.
			SimpleConteudo conteudo =(SimpleConteudo) this.getCurrentSession().get(SimpleConteudo.class, new SimpleConteudo.Id((int)versionable.getNumber(), versionable.getVersion()));
			Calendar c = Calendar .getInstance();
			// The end date is set to yesterday so the content is already out of range today; the
			// row is kept and marked inactive, not removed.
			c.add(Calendar.DATE, -1);
			conteudo.setDataFimConteudo(DateUtils.toTimestamp(c));
			conteudo.setActivado("N");
			getCurrentSession().save(conteudo);
			
		}
		else{
			log.debug("object is not versionable");
		}
	}

	
	
	private SimpleConteudo createConteudo(Object versionableEntity) {
		SimpleConteudo c = new SimpleConteudo();
		
		c.setNumeroConteudoCreator(getLoggedUserId());
		
		c.setCodTipoConteudo(getCodTipoConteudo(versionableEntity));
		
		c.setCodEmpresa(getSessionContext().getEmpresa());
		
		c.setDataEmissao(DateUtils.todaytime());
		INumeracaoHelper helper = SpringAppContext.getUniqueBeanByType(INumeracaoHelper.class);
		// Takes the next value of the "conteudo" numbering sequence; every new content starts at
		// version 1.
		int nextNumero = helper.getNextNumero("conteudo", 0);
		
		c.setNumeroConteudo(nextNumero);
		
		c.setVersaoConteudo(1);
		
		c.setActivado("S");
		
		return c;
	}

	private SimpleConteudo updateVersion(long number, int version) {
		SimpleConteudo conteudo = (SimpleConteudo) getCurrentSession().get(SimpleConteudo.class, new SimpleConteudo.Id((int)number, version));
		
			// The loaded row is evicted so saving it with a changed version inserts a new row
			// (e.g. max 3 gives version 4) instead of updating the old key.
			getCurrentSession().evict(conteudo);
			conteudo.setActivado("S");
			conteudo.setNumeroConteudoCreator(getLoggedUserId());
			conteudo.setDataEmissao(DateUtils.todaytime());
			conteudo.setVersaoConteudo(getMaxVersion(number) + 1);
			getCurrentSession().save(conteudo);
			
			// Loads the previous version again under its original key and marks it inactive,
			// leaving only the new version active.
			SimpleConteudo conteudo2 = (SimpleConteudo) getCurrentSession().get(SimpleConteudo.class, new SimpleConteudo.Id((int)number, version));
			conteudo2.setActivado("N");
			getCurrentSession().merge(conteudo2);
			
			return conteudo;
		
	}
	
	private boolean isVersionable(Object o){
		return (o instanceof IVersionable);
	}
	/**
	 * Uses the passed session to get the highest version of a conteudo, or 0 if there is none.
	 * Use only if a session is already open and we dont want to open another.
	 */
    @SuppressWarnings("unchecked")
	private int getMaxVersion(long numeroConteudo, Session session) {
    	// An ungrouped max over this number's versions yields null when no row exists, which is
    	// mapped to 0.
    	Criteria c = session.createCriteria(SimpleConteudo.class);
    	c.add(Restrictions.eq("id.numeroConteudo", (int)numeroConteudo));
    	c.setProjection(Projections.max("id.versaoConteudo"));
    	Integer maxVersion = (Integer) c.uniqueResult();
    	return (maxVersion == null) ? 0 : maxVersion;
                
    
}
    
    /**
     * Opens a separate session to get the highest version of a conteudo.
     * Used mainly when the action is not executed with an open session. (an update, for example)
     */
    private int getMaxVersion(long numeroConteudo) {
    	// A separate session is opened because this runs during a flush; it is always closed, even
    	// if the query throws.
    	Session session = this.sessionFactory.openSession();
    	try {
			return getMaxVersion(numeroConteudo, session);
		} finally{
			session.close();
		}
    	
    }
	private int getCodTipoConteudo(Object o){
		String configEntry = getConfigEntry(o.getClass());
		return getIntValue(configEntry);
	}
	
	private String getConfigEntry(Class<? extends Object> conteudoClass){
		if(conteudoClass == null){
			throw new NullPointerException("Conteudo class cannot be null");
		}
		// Each entity class needs an entry here, otherwise creating its Conteudo fails.
		String configEntry = this.tipoConteudoMapper.get(conteudoClass);
		if(StringUtils.isEmpty(configEntry)){
			throw new NullPointerException("Configuration for tipo conteudo of classe " + conteudoClass.getName() + " not defined in tipo conteudo mapper");
		}
		return configEntry;
	}
	
	
	private int getIntValue(String configKey) throws BadConfigurationException{
		int value = RepositoryFactory.getConfigEntryRepository().getInt(configKey);
		// A value of 0 counts the same as a missing config entry, so a tipo conteudo code of 0 is
		// rejected.
		if(value == 0){
			throw new BadConfigurationException("Config with key " + configKey + " not found or with value 0");
		}
		else{
			return value;
		}
	}

	private int getLoggedUserId() {
		return getSessionContext().getCurrentUserLogged();
	}

	/**
	 * @return the sessionContext
	 */
	public IIpdmsSessionContext getSessionContext() {
		return sessionContext;
	}

	/**
	 * @param sessionContext the sessionContext to set
	 */
	public void setSessionContext(IIpdmsSessionContext sessionContext) {
		this.sessionContext = sessionContext;
	}
	
	
	
}
