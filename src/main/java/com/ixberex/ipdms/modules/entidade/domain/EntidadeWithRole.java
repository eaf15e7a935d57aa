/*
 * Models a directed link between two Entidade objects under an EntidadeRelationRole. The three
 * parts are held together in a nested Id that serves as the key. Both the link and its Id compare
 * and hash by those three parts alone, so two links with the same ends and the same role count as
 * one link.
 */
package com.ixberex.ipdms.modules.entidade.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class EntidadeWithRole implements Serializable {
	private static final long serialVersionUID = -30519294244118350L;

	private Id id;

	/**
	 * The fields of this composite key can be changed, so altering one after the object is in a
	 * HashSet or HashMap changes its hash and the entry can no longer be found.
	 */
	public static final class Id implements Serializable {
		private static final long serialVersionUID = 8458899032993800838L;

		private Entidade entidade;
		private EntidadeRelationRole role;
		private Entidade entidadeRelation;

		public Id() {
		}

		public Id(Entidade entidade, EntidadeRelationRole role,
				Entidade entidadeRelation) {
			super();
			this.entidade = entidade;
			this.role = role;
			this.entidadeRelation = entidadeRelation;
		}

		public Entidade getEntidade() {
			return entidade;
		}

		public void setEntidade(Entidade entidade) {
			this.entidade = entidade;
		}

		public EntidadeRelationRole getRole() {
			return role;
		}

		public void setRole(EntidadeRelationRole role) {
			this.role = role;
		}

		public Entidade getEntidadeRelation() {
			return entidadeRelation;
		}

		public void setEntidadeRelation(Entidade entidadeRelation) {
			this.entidadeRelation = entidadeRelation;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Id) {
				Id id = (Id) obj;
				EqualsBuilder equals = new EqualsBuilder();
				// The order of the parts matters: (A, role, B) does not equal (B, role, A). Two
				// null parts compare equal, so two empty Ids equal each other.
				equals.append(entidade, id.getEntidade());
				equals.append(role, id.getRole());
				equals.append(entidadeRelation, id.getEntidadeRelation());
				return equals.isEquals();
			}
			return false;
		}

		@Override
		public int hashCode() {
			HashCodeBuilder hashBuilder = new HashCodeBuilder();
			hashBuilder.append(entidade);
			hashBuilder.append(role);
			hashBuilder.append(entidadeRelation);
			return hashBuilder.toHashCode();
		}
	}

	public EntidadeWithRole() {
		// Starts with an empty Id rather than null, because equals and hashCode dereference id and
		// must work on a newly built object.
		this.id = new Id();
	}

	public EntidadeWithRole(Entidade entidade, EntidadeRelationRole role,
			Entidade entidadeRelation) {
		this.id = new Id(entidade, role, entidadeRelation);
	}

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof EntidadeWithRole) {
			return this.id.equals(((EntidadeWithRole) obj).getId());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.getId().hashCode();
	}
}
