package com.ixberex.framework.audit;

import com.ixberex.ipdms.integration.hibernate.util.HibernateUtil;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.utils.DateUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.CallbackException;
import org.hibernate.EmptyInterceptor;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.type.Type;

/**
 * Interceptor do audit do Hibernate
 */
public class AuditInterceptor extends EmptyInterceptor {

	private static final long serialVersionUID = -5896241024056514003L;

	private static final Log log = LogFactory.getLog(AuditInterceptor.class);

	/**
	 * Tamnho maximo do valor da propriedade a gravar na auditoria
	 */
	private static final int MAX_SIZE_PROPERTY_VALUE = 255;
	
	private SessionFactory sessionFactory;

	/**
	 * Constante UPDATE
	 */
	protected static final String UPDATE = "update";
	
	/**
	 * Constante INSERT
	 */
	protected static final String INSERT = "insert";
	
	/**
	 * Constante DELETE
	 */
	protected static final String DELETE = "delete";

	/**
	 * Construtor do Audit
	 * 
	 * @param sessionFactory <code>SessionFactory</code> do Hibernate
	 */
    public AuditInterceptor(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/**
	 * Set com os registros de auditoria a serem inseridos
	 */
	private Set<AuditLogRecord> logRecords = new HashSet<AuditLogRecord>();

	
	/**
	 * Redefinicao do método proprio do framework para auditar as AlterarObjeto
	 */
	public boolean onFlushDirty(Object entity, Serializable id,
			Object[] currentState, Object[] previousState,
			String[] propertyNames, Type[] types) throws CallbackException {
		
		
		if (isAuditable(entity)) {
            // A separate session is opened so that get returns the row as stored in the database,
            // not the dirty instance already held by the flushing session.
            Session session = sessionFactory.openSession();
			try {
    			log.debug("Loading previous object state "+"("+entity.getClass().getName()+":"+id+")");
    			// If the row is gone, preUpdateState is null and field reads fail, so every field
    			// is compared against an empty string.
    			Object preUpdateState = session.get(entity.getClass(), id);
                audit(entity, preUpdateState, id, UPDATE);
		    } finally {
                session.close();
            }
		}
		// Returning false tells Hibernate the interceptor did not modify the entity state.
		return false;
	}

	/**
	 * Redefinicao do método proprio do framework para auditar as includes
	 */
	public boolean onSave(Object entity, Serializable id, Object[] state,
			String[] propertyNames, Type[] types) throws CallbackException {
		if (isAuditable(entity)) {
			// Insert and delete have no prior state; for delete no value is read, so each
			// auditable field is recorded with empty strings.
			audit(entity, null, id, INSERT);
		}
		return false;
	}
	
	/**
	 * Redefinicao do método proprio do framework para auditar as destroys
	 */
	public void onDelete(Object entity, Serializable id, Object[] state,
			String[] propertyNames, Type[] types) throws CallbackException {
		if (isAuditable(entity)) {
			audit(entity, null, id, DELETE);
		}
	}

	/**
	 * Metodo que determina se o objeto passado pode ser auditado
	 */
	protected boolean isAuditable(Object entity) {
		
		// Only entities implementing IAuditable are audited here; subclasses may override this
		// check.
		if(entity instanceof IAuditable)
			return true;
		
		return false;
	}

	/**
	 * Metodo que monta o objeto de log (auditoria) a ser salvo
	 * 
	 * @param currentObject - os dados atualmente salvos
	 * @param previousPersistedObject - os dados antes do update
	 * @param persistedObjectId - id do objeto
	 * @param changeType - tipo de mudanca (insert, update, delete)
	 */
	private void audit(Object currentObject, Object previousPersistedObject, Serializable persistedObjectId, String changeType) {
		try {
			log.info("Start to audit object "+currentObject.getClass().getName()+":"+persistedObjectId);
			logChanges(currentObject,
					previousPersistedObject, null,
					String.valueOf(persistedObjectId), changeType, ClassUtils
							.getShortClassName(currentObject.getClass()));

		} catch (Exception e) {
			// Any failure while building records is wrapped so the flush aborts with the entity,
			// id and event in the message.
			throw new AuditException(currentObject, persistedObjectId, changeType, e);
		}
	}
	
	/**
	 * Metodo que salva o objeto de log (auditoria)  
	 */
	public void postFlush(Iterator entities) {

		log.debug("In postFlush of AuditLogInterceptor set the correct ids in Insert object Audit Records");
		
		// Records are saved in a new session and transaction, separate from the one being flushed,
		// so they commit on their own.
		if (! logRecords.isEmpty()){
			
            Session session = sessionFactory.openSession();			
			Transaction tx = null;

			try {
				tx = session.beginTransaction();
				for (AuditLogRecord logRecord : logRecords) {
					if (INSERT.equals(logRecord.getOperation())) {
						log.debug("Audit Record of Insert found. Setting the correct id for "+logRecord.getEntityObject().getClass().getName()+":"+getObjectId(logRecord.getEntityObject()));
						// For inserts the id passed to onSave may not be final yet, so it is read
						// again from the entity after the flush.
						logRecord.setId(getObjectId(logRecord.getEntityObject()).toString());
					}
					session.save(logRecord);
				}

				tx.commit();
			} catch (HibernateException e) {
				if (tx != null) {
					tx.rollback();
				}
				throw new CallbackException(e);
			} finally {
				// The set is cleared whether saving succeeded or failed, so a failed batch is not
				// retried on the next flush.
				clearLogRecords();
                try {
                    session.flush();
                } finally {
                    session.close();
                }
			}
		}
	}
	

	/**
	 * Método chamado após uma transação
	 */
	public void afterTransactionCompletion(Transaction tx) {
		// Clearing again after the transaction drops records collected in a flush that never
		// reached postFlush.
		clearLogRecords();
	}

	/**
	 * Limpa o Set com de objeto de auditoria
	 */
	protected void clearLogRecords() {
		logRecords.clear();
	}

	
    /**
     * Logs the changes between a current object and the previous version of persisted
     * object. So, it logs these modifications
     * ADDING a new AuditLogRecord in the logRecords set.
     *
     * @param newObject The current object
     * @param existingObject The previous version of the persisted object
     * @param parentObject The parent object class when receiving a Collection
     * @param persistedObjectId The audited object id
     * @param event The event to be audited (update, delete, insert)
     * @param className The class name to be audited
     * @throws IllegalArgumentException
     */
    protected void logChanges(Object newObject, Object existingObject, Object parentObject, String persistedObjectId,
			String event, String className) throws IllegalArgumentException {

		// Fields include those of every superclass below Object, subclass fields first.
		Field[] fields = getAllFields(newObject.getClass(), null);

		log.debug("Loaded "+ArrayUtils.getLength(fields)+" fields from class "+newObject.getClass().getName());

		// One timestamp is shared by all records of this call so they group as a single operation.
		Calendar auditOperationDate = Calendar.getInstance(); 

		for (Field field : fields) {
			
			log.debug("Starting to audit field "+field.getName());
			
			field.setAccessible(true);

			if (isFieldAuditable(field)) {
				
				log.debug("Field "+field.getName()+" is auditable...");
				
				// For a collection element the record is tied to the parent object rather than the
				// element itself.
				Object entityObject = newObject;
				
				if (parentObject != null) {
					entityObject = parentObject;
				}
				
				String propertyNewValue = "";
				String propertyPreUpdateState = "";
				boolean add = true;
				
				if (event.equals(AuditInterceptor.UPDATE)) {
					
					//get pre update state
					propertyPreUpdateState = getPropertyValue(field, existingObject);
					
					//get the update state
					propertyNewValue = getPropertyValue(field, newObject);
					
					// Values are compared as strings, so two values with the same text
					// representation count as unchanged.
					if (propertyNewValue.equals(propertyPreUpdateState)) {
						log.debug("Event is update and the field was not changed... nothing to do");
						add = false;
					}

				} else if (event.equals(AuditInterceptor.INSERT)) {
					//get the inserted value
					propertyNewValue = getPropertyValue(field, newObject);
				}
				
				if (add) {
					
					log.debug("Adding audit record for field "+field.getName()+" to the list.");

					if (propertyNewValue.length() > MAX_SIZE_PROPERTY_VALUE) {
						log.warn("Losing information about property value for "+className+"." +field.getName()+ 
								"(size of new value "+propertyNewValue.length()+" - max is only "+MAX_SIZE_PROPERTY_VALUE+"). Field value: "+propertyNewValue);
						
						/* Como nao é possivel salvar todas as informacoes da auditoria de uma propriedade   
						 * aqui serao salvos somente os primeiros caracteres, para que seja  
						 * gravado pelo menos algo.
						 */
						propertyNewValue = propertyNewValue.substring(0, MAX_SIZE_PROPERTY_VALUE-1);
					}
					
					// Only the new value is truncated; the previous value is stored at full
					// length.
					AuditLogRecord logRecord = new AuditLogRecord(className,persistedObjectId,field.getName(),event,getUserName(),auditOperationDate,propertyNewValue,propertyPreUpdateState,entityObject);
					// Records live in a HashSet, so records equal under AuditLogRecord's equals
					// are kept once.
					logRecords.add(logRecord);
				}
			}
		}
	}

	/**
	 * Metodo que determina se o atributo de objeto pode ser auditado
	 */
	protected boolean isFieldAuditable(Field field) {
		//NUNCA auditar  
		// - atributos transientes, atributos finais, atributos estaticos
		return  !Modifier.isTransient(field.getModifiers()) &&
				!Modifier.isFinal(field.getModifiers()) &&
				!Modifier.isStatic(field.getModifiers()) &&
				//não auditar collections
				!ArrayUtils.contains(field.getType().getInterfaces(), Collection.class) &&
				//retorna se a propriedade não é do tipo ID de uma entity
				!HibernateUtil.isIdOfDeclaringClass(field, sessionFactory);
	}


	/**
	 * Metodo que recupar o valor de uma determinada propriedade a partir do seu field e do objeto
	 */
	private String getPropertyValue(Field field, Object existingObject) {
		Object objPreUpdateState = null;
		try {
			// A failed read of a field, including on a null object, is logged and yields an empty
			// string.
			objPreUpdateState = field.get(existingObject);
			if (objPreUpdateState == null) {
				return "";
			} else if (objPreUpdateState instanceof Calendar) {
				return DateUtils.getInstance().toString((Calendar) objPreUpdateState);
			}
			return objPreUpdateState.toString();
		}catch (Exception e) {
			log.warn("Impossible to get the value of property "+field.getName()+" of object "+existingObject);
		}
		
		return "";
	}

	/**
	 * Metodo que recupera todos os fields de uma classe, inclusive os fields das classes mae (recursivo)
	 */
	private  Field[] getAllFields(Class<?> clazz, Field[] fields){
	    int fieldsSize = ArrayUtils.getLength(fields);
	    Field[] newFields = clazz.getDeclaredFields();
	    int newFieldsSize =  ArrayUtils.getLength(newFields);
	    
	    Field[] totalFields = new Field[fieldsSize + newFieldsSize];
	    
	    if (fieldsSize > 0) {
	    	System.arraycopy(fields, 0, totalFields, 0, fieldsSize);
	    }
	    if (newFieldsSize > 0) {
	    	System.arraycopy(newFields, 0, totalFields, fieldsSize, newFieldsSize);
	    }
	    
	    Class<?> superClass = clazz.getSuperclass();
		// Recursion stops at Object or at a class with no superclass, so Object's own fields are
		// never included.
		if (superClass != null && ! superClass.getName().equals("java.lang.Object")) {
			return getAllFields(superClass, totalFields);
	    } else {
	        return totalFields;
	    }
	} 
	
	/**
	 * Obtem o ID do objeto especificado.
	 */
	protected Serializable getObjectId(Object obj) throws RuntimeException{
		try{
			return HibernateUtil.getIdFromHibernateObject(sessionFactory, obj);
		}catch (Exception e) {
			throw new RuntimeException("Audit Log Failed - Could not get persisted object id from object of type "+obj.getClass().getName()+": "+e.getMessage());
		}
	}

	protected String getUserName() {
		// The logged-in user is fetched from the session context bean looked up on each call.
		return String.valueOf(SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged());
	}

	/**
	 * @return the sessionFactory
	 */
	protected SessionFactory getSessionFactory() {
		return sessionFactory;
	}
}
