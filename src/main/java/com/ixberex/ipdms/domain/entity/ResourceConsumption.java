/*
 * Stores the quantity of a resource consumed at a given rate within one solog, keyed by a
 * composite Id of solog, resource and rate. The Id's equality and hash use all three parts, so the
 * same resource at two rates in one solog forms two separate records.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.modules.resources.domain.Rate;
import com.ixberex.ipdms.modules.resources.domain.Resource;
import com.ixberex.ipdms.persistence.IPersistent;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 *	the quantity of a resource, at a given rate, consumed in a solog.
 */

public class ResourceConsumption implements IPersistent{

	private Id id;

	private Double quantity;
	
	public static class Id implements Serializable {
		
		private SoLog solog;
		private Resource resource;
		private Rate rate;
		
		public Id() {
			
		}

		public Id(SoLog solog, Resource resource, Rate rate) {
			this.solog = solog;
			this.resource = resource;
			this.rate = rate;
		}

		/**
		 * Each part is compared with its own equals and a null part matches only null. hashCode
		 * appends the fields in another order but uses the same three, so equal Ids still hash
		 * alike.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Id) {
				Id objId = (Id) obj;

				EqualsBuilder equals = new EqualsBuilder();
				equals.append(this.resource, objId.getResource());
				equals.append(this.solog, objId.getSolog());
				equals.append(this.rate, objId.getRate());
				return equals.isEquals();
			}
			return false;
		}

		@Override
		public int hashCode() {
			HashCodeBuilder builder = new HashCodeBuilder();
			builder.append(this.resource);
			builder.append(this.rate);
			builder.append(this.solog);
			return builder.toHashCode();
		}

		/**
		 * All three parts must be non-null, since each one is asked for its id.
		 */
		@Override
		public String toString() {
			return new ToStringBuilder(this).append("solog", this.solog.getId())
					.append("resource", this.resource.getId())
					.append("rate", this.rate.getId()).toString();
		}

		public SoLog getSolog() {
			return solog;
		}

		public void setSolog(SoLog solog) {
			this.solog = solog;
		}

		public Resource getResource() {
			return resource;
		}

		public void setResource(Resource resource) {
			this.resource = resource;
		}

		public Rate getRate() {
			return rate;
		}

		public void setRate(Rate rate) {
			this.rate = rate;
		}
	}

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	public Double getQuantity() {
		return quantity;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}
	
}
