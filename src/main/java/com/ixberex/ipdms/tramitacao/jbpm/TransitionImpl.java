/*
 * Mutable holder for one workflow transition: its name and the destination node's name, number,
 * version and whether it leads to an etapa. Setters fill it and the ITransition getters return the
 * values unchanged, with no validation.
 */
package com.ixberex.ipdms.tramitacao.jbpm;

import com.ixberex.ipdms.tramitacao.ITransition;

public class TransitionImpl implements ITransition{

	private String transitionName;
	private String destinationNodeName;
	private Integer destinationNodeNumber;
	private Integer destinationNodeVersion;
	/**
	 * Boxed, so it stays null until setToEtapa is called.
	 */
	private Boolean toEtapa;

	public void setTransitionName(String transitionName) {
		this.transitionName = transitionName;
	}

	public void setDestinationNodeName(String destinationNodeName) {
		this.destinationNodeName = destinationNodeName;
	}

	public void setDestinationNodeNumber(Integer destinationNodeNumber) {
		this.destinationNodeNumber = destinationNodeNumber;
	}

	public void setDestinationNodeVersion(Integer destinationNodeVersion) {
		this.destinationNodeVersion = destinationNodeVersion;
	}

	public void setToEtapa(Boolean toEtapa) {
		this.toEtapa = toEtapa;
	}

	@Override
	public String getTransitionName() {
		return this.transitionName;
	}

	@Override
	public String getDestinationNodeName() {
		return this.destinationNodeName;
	}

	@Override
	public Integer getDestinationNodeNumber() {
		return this.destinationNodeNumber;
	}

	@Override
	public Integer getDestinationNodeVersion() {
		return this.destinationNodeVersion;
	}

	@Override
	public Boolean getToEtapa() {
		return this.toEtapa;
	}
}
