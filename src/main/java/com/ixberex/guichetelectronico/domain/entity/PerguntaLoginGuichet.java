package com.ixberex.guichetelectronico.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

/**
 * One of the security questions a citizen picks when registering at the guichet; the answer is
 * kept on the collaborator.
 */
public class PerguntaLoginGuichet extends SimplePersistentObject {

	private static final long serialVersionUID = 2386542093185331204L;

	private String pergunta;

	/**
	 * The stored question text.
	 */
	public String getPergunta() {
		return pergunta;
	}

	public void setPergunta(String pergunta) {
		this.pergunta = pergunta;
	}

	/**
	 * The instanceof check stops any other SimplePersistentObject subtype from ever comparing
	 * equal to a question.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PerguntaLoginGuichet) {
			return super.equals(obj);
		}
		return false;
	}

	/**
	 * Delegates to the same superclass as equals, so the two stay consistent.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
