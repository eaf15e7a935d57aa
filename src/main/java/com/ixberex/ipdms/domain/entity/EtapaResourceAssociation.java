/*
 * Links an Etapa to a Resource with a required quantity, keyed by a composite Id holding both
 * references. Etapa holds a set of these as its required resources. The key's equals and hashCode
 * use the same two fields, so the pair works as a set or map key.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.modules.resources.domain.Resource;
import com.ixberex.ipdms.persistence.IPersistent;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class EtapaResourceAssociation implements IPersistent {

	private Id id;
	/**
	 * Quantity of the resource needed. It is not part of the key and does not affect equality.
	 */
	private Double requiredQuantity;

	public Double getRequiredQuantity() {
		return requiredQuantity;
	}

	public void setRequiredQuantity(Double requiredQuantity) {
		this.requiredQuantity = requiredQuantity;
	}

	public EtapaResourceAssociation() {
	}

	/**
	 * Composite key of the Etapa and the Resource. It defines no serialVersionUID, unlike the
	 * other keys here.
	 */
	public static class Id implements Serializable {

		private Etapa etapa;
		private Resource resource;

		public Etapa getEtapa() {
			return this.etapa;
		}

		public void setEtapa(Etapa etapa) {
			this.etapa = etapa;
		}

		public Id() {

		}

		public Id(Etapa solog, Resource resource) {
			this.etapa = solog;
			this.resource = resource;
		}

		/**
		 * EqualsBuilder compares resource first, then etapa, and accepts nulls on both sides.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Id) {
				final Id objId = (Id) obj;

				EqualsBuilder equals = new EqualsBuilder();

				equals.append(resource, objId.getResource());
				equals.append(etapa, objId.getEtapa());

				return equals.isEquals();
			}
			return false;
		}

		/**
		 * Appends the same fields in the same order as equals, so equal keys hash alike.
		 */
		@Override
		public int hashCode() {
			HashCodeBuilder builder = new HashCodeBuilder();

			builder.append(resource);
			builder.append(etapa);

			return builder.toHashCode();
		}

		/**
		 * Prints the Etapa's numeroConteudo and the Resource's id, so both references must be set.
		 */
		public String toString() {
			return new ToStringBuilder(this)
					.append("etapa", etapa.getNumeroConteudo())
					.append("resource", resource.getId()).toString();
		}

		public Resource getResource() {
			return resource;
		}

		public void setResource(Resource resource) {
			this.resource = resource;
		}

	}

	public Id getId() {
		return this.id;
	}

	public void setId(Id id) {
		this.id = id;
	}

}
