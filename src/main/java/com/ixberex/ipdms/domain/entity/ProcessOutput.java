package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

/**
 * an output defines the relation between a {@link Processo} and a product
 * produced by it, as well as the final quantity to be produced.
 */

public class ProcessOutput extends SimplePersistentObject {

	private Double finalQuantity;
	private String designation;
	private Processo processo;
	public Double getFinalQuantity() {
		return finalQuantity;
	}
	public void setFinalQuantity(Double finalQuantity) {
		this.finalQuantity = finalQuantity;
	}
	public String getDesignation() {
		return designation;
	}
	public void setDesignation(String designation) {
		this.designation = designation;
	}
	public Processo getProcesso() {
		return processo;
	}
	public void setProcesso(Processo processo) {
		this.processo = processo;
	}
	
}
