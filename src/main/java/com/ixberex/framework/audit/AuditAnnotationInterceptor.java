package com.ixberex.framework.audit;

import org.hibernate.SessionFactory;

/**
 * Classe herdada da <code>AuditInterceptor</code> para que a criação de um objeto de auditoria
 * seja realizada somente quando o objeto interceptado estiver anotado com a anotação <code>Auditable</code>
 */
public class AuditAnnotationInterceptor extends AuditInterceptor {

	private static final long serialVersionUID = -216286746636862231L;

	/**
	 * Construtor do Audit
	 * 
	 * @param sessionFactory <code>SessionFactory</code> do Hibernate
	 */
	public AuditAnnotationInterceptor(SessionFactory sessionFactory) {
		// The session factory is kept by the parent and used to open the separate sessions that
		// load the prior state and save the audit records.
		super(sessionFactory);
	}

	/**
	 * Metodo que determina se o objeto passado pode ser auditado
	 */
	protected boolean isAuditable(Object entity) {
		//significa que a entidade esta anotada para ser auditada, caso
		//contrario retorna false
		return (entity != null && entity.getClass().isAnnotationPresent(Auditable.class));
	}
	
}
