/*
 * Persistent personal comment holding free text and an nccolaborador integer, with identity and
 * persistence inherited from SimplePersistentObject. Both fields are nullable and start as null.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

public class ComentarioPessoal extends SimplePersistentObject {

    private static final long serialVersionUID = 5614646935288110826L;

    private String comentario;
    
    private Integer nccolaborador;

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

	public Integer getNccolaborador() {
		return nccolaborador;
	}

	public void setNccolaborador(Integer nccolaborador) {
		this.nccolaborador = nccolaborador;
	}
}
