/*
 * Stores how much of one process output a solog has produced so far, keyed by a composite Id of
 * that solog and that output. The Id compares and hashes by both parts, so two Id objects built
 * from equal parts identify the same record.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.IPersistent;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * the partial quantity of a process output produced so far in a solog.
 * 
 * it has a composite id made of the solog and the process output.
 */
public class PartialOutput implements IPersistent {
	
	private Id id;
	private Double partialQuantity;
	
	public Double getPartialQuantity() {
		return partialQuantity;
	}
	
	public void setPartialQuantity(Double partialQuantity) {
		this.partialQuantity = partialQuantity;
	}
	
	public Id getId() {
		return id;
	}
	
	public void setId(Id id) {
		this.id = id;
	}
	
	public static class Id implements Serializable {
		
		private SoLog solog;
		private ProcessOutput processOutput;
		
		public SoLog getSolog() {
			return solog;
		}
		
		public void setSolog(SoLog solog) {
			this.solog = solog;
		}
		
		public ProcessOutput getProcessOutput() {
			return processOutput;
		}
		
		public void setProcessOutput(ProcessOutput processOutput) {
			this.processOutput = processOutput;
		}
		
		public Id() {
		}

		public Id(SoLog solog, ProcessOutput processOutput) {
			this.solog = solog;
			this.processOutput = processOutput;
		}

		/**
		 * Each part is compared with its own equals and a null part matches only null; hashCode
		 * uses the same two fields, so equal Ids hash alike.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Id) {
				Id objId = (Id) obj;

				EqualsBuilder equals = new EqualsBuilder();
				equals.append(this.solog, objId.getSolog());
				equals.append(this.processOutput, objId.getProcessOutput());
				return equals.isEquals();
			}
			return false;
		}

		@Override
		public int hashCode() {
			HashCodeBuilder builder = new HashCodeBuilder();
			builder.append(this.processOutput);
			builder.append(this.solog);
			return builder.toHashCode();
		}

		/**
		 * Both parts must be non-null, and the output id and designation are joined with no
		 * separator, so id 7 with designation Bolts prints as 7Bolts.
		 */
		@Override
		public String toString() {
			return new ToStringBuilder(this)
			.append("solog", this.solog.getNid())
			.append("output", this.processOutput.getId() + this.processOutput.getDesignation())
			.toString();
		}
		
	}

}
