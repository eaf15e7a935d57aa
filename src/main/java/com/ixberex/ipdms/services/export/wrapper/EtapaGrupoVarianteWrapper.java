/*
 * Holds a key made of a variant group's id and a stage's content number, both copied from the
 * entities when built. equals and hashCode use exactly these two fields, so wrappers with the same
 * group id and stage number match as keys in hash sets or maps. Changing either field through a
 * setter while stored changes the hash.
 */
package com.ixberex.ipdms.services.export.wrapper;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.GrupoVariante;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class EtapaGrupoVarianteWrapper {
	private long idGrupoVariante;
	private int numeroEtapa;

	public EtapaGrupoVarianteWrapper(GrupoVariante g, Etapa e) {
		this.idGrupoVariante = g.getId();
		this.numeroEtapa = e.getNumeroConteudo();
	}
	
	public long getIdGrupoVariante() {
		return idGrupoVariante;
	}

	public void setIdGrupoVariante(long id) {
		this.idGrupoVariante = id;
	}

	public int getNumeroEtapa() {
		return numeroEtapa;
	}

	public void setNumeroEtapa(int numeroEtapa) {
		this.numeroEtapa = numeroEtapa;
	}

	@Override
	public boolean equals(Object obj) {
		// A null or any other type fails instanceof and gives false.
		if(obj instanceof EtapaGrupoVarianteWrapper) {
			EtapaGrupoVarianteWrapper wrapper = (EtapaGrupoVarianteWrapper) obj;
			return new EqualsBuilder()
					.append(this.idGrupoVariante, wrapper.idGrupoVariante)
					.append(this.numeroEtapa, wrapper.numeroEtapa)
					.isEquals();
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
				.append(this.idGrupoVariante)
				.append(this.numeroEtapa)
				.toHashCode();
	}
}
