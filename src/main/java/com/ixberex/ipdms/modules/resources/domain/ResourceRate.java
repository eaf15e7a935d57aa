/*
 * Links a Resource to a Rate through the nested composite key Id, which is the link's whole
 * identity. Id compares and hashes its resource and rate with EqualsBuilder and HashCodeBuilder,
 * and ResourceRate compares and hashes only its Id. Two links with equal pairs therefore count as
 * duplicates in a set.
 */
package com.ixberex.ipdms.modules.resources.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A rate that applies to a resource; the resource-rate pair is the key, so a resource holds each
 * rate once.
 */
public class ResourceRate implements Serializable {

	private static final long serialVersionUID = -4330599390312432546L;

	public static class Id implements Serializable {

		private static final long serialVersionUID = 5040473905457262016L;

		private Resource resource;
		private Rate rate;

		/**
		 * The no-argument form leaves both parts null. Two such keys are equal, because
		 * EqualsBuilder treats two nulls as equal.
		 */
		public Id() {
		}

		public Id(Resource resource, Rate rate) {
			this.resource = resource;
			this.rate = rate;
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

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Id) {
				Id other = (Id) obj;
				// Each part is compared with its own equals, so the Rate side follows Rate's
				// type-checked rule.
				return new EqualsBuilder().append(resource, other.getResource()).append(rate, other.getRate())
						.isEquals();
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Hashes the same two parts that equals compares, so equal keys always share a hash.
			return new HashCodeBuilder().append(resource).append(rate).toHashCode();
		}
	}

	/**
	 * The id is null until it is set. Two links with null ids are equal under equals below and
	 * share a hash.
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
		if (obj instanceof ResourceRate) {
			return new EqualsBuilder().append(getId(), ((ResourceRate) obj).getId()).isEquals();
		}
		return false;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getId()).toHashCode();
	}
}
