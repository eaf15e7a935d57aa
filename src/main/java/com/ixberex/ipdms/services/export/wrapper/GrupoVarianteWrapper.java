/*
 * Pairs a variant group's id with a variant's content number, both copied at construction. With no
 * equals or hashCode override, instances compare by identity, so equal values do not merge in sets
 * or maps.
 */
package com.ixberex.ipdms.services.export.wrapper;

import com.ixberex.ipdms.domain.entity.GrupoVariante;
import com.ixberex.ipdms.domain.entity.Variante;

public class GrupoVarianteWrapper {
	private long idGrupoVariante;
	private int numeroVariante;

	public GrupoVarianteWrapper(GrupoVariante g, Variante v) {
		this.idGrupoVariante = g.getId();
		this.numeroVariante = v.getNumeroConteudo();
	}
	
	public long getIdGrupoVariante() {
		return idGrupoVariante;
	}

	public void setIdGrupoVariante(long id) {
		this.idGrupoVariante = id;
	}

	public int getNumeroVariante() {
		return numeroVariante;
	}

	public void setNumeroVariante(int numeroVariante) {
		this.numeroVariante = numeroVariante;
	}
}
