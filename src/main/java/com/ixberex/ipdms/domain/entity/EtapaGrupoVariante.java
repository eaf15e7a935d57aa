/*
 * Represents the link between a stage and a variant group as an entity whose whole identity is the
 * nested Id pair. Equality and hashing go only through that Id, so two links match when their
 * stage and group are equal, even if they are different instances.
 */
package com.ixberex.ipdms.domain.entity;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Links a stage to a group of variants (the subprocesses it may launch); the pair is the key.
 */
public class EtapaGrupoVariante implements Serializable {

	private static final long serialVersionUID = 1510311786424744413L;

	public static class Id implements Serializable {

		private static final long serialVersionUID = -5489532493180767406L;

		/**
		 * These two fields are the whole key that equals and hashCode read, so changing either one
		 * while the Id sits in a hash set or map makes it unreachable there.
		 */
		private Etapa etapa;
		private GrupoVariante grupoVariante;

		public Etapa getEtapa() {
			return etapa;
		}

		public void setEtapa(Etapa etapa) {
			this.etapa = etapa;
		}

		public GrupoVariante getGrupoVariante() {
			return grupoVariante;
		}

		public void setGrupoVariante(GrupoVariante grupoVariante) {
			this.grupoVariante = grupoVariante;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Id) {
				Id other = (Id) obj;
				// EqualsBuilder compares each pair with equals and treats two nulls as equal, so
				// an Id with neither part set equals any other empty Id.
				return new EqualsBuilder().append(etapa, other.getEtapa())
						.append(grupoVariante, other.getGrupoVariante()).isEquals();
			}
			return false;
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder().append(etapa).append(grupoVariante).toHashCode();
		}
	}

	/**
	 * Starts null and nothing here creates it; the builders accept a null, so two links with no Id
	 * are equal to each other.
	 */
	private Id id;

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof EtapaGrupoVariante) {
			return new EqualsBuilder().append(getId(), ((EtapaGrupoVariante) obj).getId()).isEquals();
		}
		return false;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getId()).toHashCode();
	}
}
