/*
 * Records a group's id plus a collaborator's content number and content version, all read from the
 * entities at construction and changeable through setters. It does not override equals or
 * hashCode, so two instances are equal only when they are the same object.
 */
package com.ixberex.ipdms.services.export.wrapper;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Grupo;

public class GrupoColaborador {
	private long idGrupo;
	private int numeroColaborador;
	private int versaoColaboador;
	
	public GrupoColaborador(Grupo g, ColaboradorInfo c) {
		this.idGrupo = g.getId();
		this.numeroColaborador = c.getNumeroConteudo();
		this.versaoColaboador = c.getVersaoConteudo();
	}
	public long getIdGrupo() {
		return idGrupo;
	}
	public void setIdGrupo(long idGrupo) {
		this.idGrupo = idGrupo;
	}
	public int getNumeroColaborador() {
		return numeroColaborador;
	}
	public void setNumeroColaborador(int numeroColaborador) {
		this.numeroColaborador = numeroColaborador;
	}
	public int getVersaoColaboador() {
		return versaoColaboador;
	}
	public void setVersaoColaboador(int versaoColaboador) {
		this.versaoColaboador = versaoColaboador;
	}
}
