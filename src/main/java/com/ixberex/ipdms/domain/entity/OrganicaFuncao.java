/*
 * Models a privilege as the pairing of an organic unit with a function, identified by a numeric Id
 * pair. It also holds the collaborators, stages and modules linked to it, plus the uuid and
 * changed fields. Equality and hashing depend only on the Id, so the related objects, the sets and
 * the timestamps never affect matching. An instance built with the no-argument constructor has a
 * null Id and equals only others whose Id is also null.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.business.ICrossSystem;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A privilege: a function within an organic unit, keyed by the two ids. Collaborators, stages
 * and modules that hold it are reached from here.
 */
public class OrganicaFuncao implements IpdmsPrivilege, ICrossSystem, Serializable {

	private static final long serialVersionUID = 1746270930683536281L;

	/**
	 * Key pair: the organica's id and the funcao's id.
	 */
	public static class Id implements Serializable {

		private static final long serialVersionUID = -1401434327393850311L;

		/**
		 * Plain long ids: an unset half is 0, so an Id built with no arguments equals any other
		 * unset Id.
		 */
		private long idOrganica;
		private long idFuncao;

		public Id() {
		}

		public Id(long idOrganica, long idFuncao) {
			this.idOrganica = idOrganica;
			this.idFuncao = idFuncao;
		}

		public long getIdOrganica() {
			return idOrganica;
		}

		public void setIdOrganica(long idOrganica) {
			this.idOrganica = idOrganica;
		}

		public long getIdFuncao() {
			return idFuncao;
		}

		public void setIdFuncao(long idFuncao) {
			this.idFuncao = idFuncao;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Id) {
				Id other = (Id) obj;
				// Compares the primitive ids directly, so no null case arises inside Id.
				return idOrganica == other.idOrganica && idFuncao == other.idFuncao;
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Hashes the organica id and then the funcao id, and the order matters: Id(1, 2)
			// hashes to (17*37+1)*37+2 = 23312, while Id(2, 1) hashes to 23348.
			return new HashCodeBuilder().append(idOrganica).append(idFuncao).toHashCode();
		}

		@Override
		public String toString() {
			// Prints "organica:funcao", so Id(3, 7) becomes "3:7"; the outer toString relies on
			// this.
			return idOrganica + ":" + idFuncao;
		}
	}

	/**
	 * Null until it is set or passed to the constructor. It is not derived from organica or
	 * funcao, so callers must keep the Id and those two objects consistent.
	 */
	private Id id;
	private Organica organica;
	private Funcao funcao;
	private Set<ColaboradorInfo> colaboradores = new HashSet<ColaboradorInfo>();
	private Set<Etapa> etapas = new HashSet<Etapa>();
	private Set<Modulo> modulos = new HashSet<Modulo>();
	private UUID uuid;
	private Calendar changed;
	/**
	 * A transient field, so it is not written when the object is serialized and comes back false
	 * after deserialization.
	 */
	private transient boolean markedChanged;

	public OrganicaFuncao() {
	}

	public OrganicaFuncao(Id id) {
		this.id = id;
	}

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	public Organica getOrganica() {
		return organica;
	}

	public void setOrganica(Organica organica) {
		this.organica = organica;
	}

	public Funcao getFuncao() {
		return funcao;
	}

	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}

	public Set<ColaboradorInfo> getColaboradores() {
		return colaboradores;
	}

	public void setColaboradores(Set<ColaboradorInfo> colaboradores) {
		this.colaboradores = colaboradores;
	}

	public Set<Etapa> getEtapas() {
		return etapas;
	}

	public void setEtapas(Set<Etapa> etapas) {
		this.etapas = etapas;
	}

	public Set<Modulo> getModulos() {
		return modulos;
	}

	public void setModulos(Set<Modulo> modulos) {
		this.modulos = modulos;
	}

	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	public Calendar getChanged() {
		return changed;
	}

	public void setChanged(Calendar changed) {
		this.changed = changed;
	}

	/**
	 * Reports whether markChangedSet was called on this instance; nothing here resets the flag to
	 * false, and setChanged does not touch it.
	 */
	public boolean isChangedSet() {
		return markedChanged;
	}

	public void markChangedSet() {
		markedChanged = true;
	}

	/**
	 * Privileges are kept in sets and looked up with contains, so they are equal by key.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof OrganicaFuncao) {
			return new EqualsBuilder().append(getId(), ((OrganicaFuncao) obj).getId()).isEquals();
		}
		return false;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getId()).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf prints "null" when the Id is missing, instead of throwing.
		return String.valueOf(id);
	}
}
