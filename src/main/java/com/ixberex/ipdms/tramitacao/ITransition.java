/*
 * Exposes a transition's name and its destination node's name, number and version.
 */
package com.ixberex.ipdms.tramitacao;

public interface ITransition {

	String getTransitionName();
	String getDestinationNodeName();
	Integer getDestinationNodeNumber();
	Integer getDestinationNodeVersion();
	
	Boolean getToEtapa();
}
