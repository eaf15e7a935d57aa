package com.ixberex.framework.audit;

import java.io.Serializable;

/**
 * Excessao lancada quando ocorre algum erro com a auditoria
 */
public class AuditException extends RuntimeException {

	private static final long serialVersionUID = -1109509748012678559L;

	/**
     * Construtor que recebe o objeto auditado, o id, o tipo do evento e a excessao
     * original. No final regista tudo isso e passa a excessao para a classe
     * mae.
     * 
     * @param originalObject objeto auditado
     * @param entityId Id do objeto
     * @param eventType Tipo do evento
     * @param originalException excessao que ocorreu
     */
    public AuditException(Object originalObject, Serializable entityId, String eventType, Throwable originalException) {
		// The message calls getClass on originalObject, so passing a null object throws
		// NullPointerException here instead of building the audit exception.
		super("An error ocurred while auditing "+eventType+" event for object "+originalObject.getClass().getName()+":"+entityId, originalException);
	}
}
