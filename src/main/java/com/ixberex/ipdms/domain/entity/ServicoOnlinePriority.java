/*
 * Holds a priority keyed by a VersionableEntity.Id, which starts as a fresh Id, so getId is
 * non-null unless setId replaces it with null.
 */
package com.ixberex.ipdms.domain.entity;

public class ServicoOnlinePriority {

	private VersionableEntity.Id	id					= new VersionableEntity.Id();
	
	private PriorityEnum priority;

	public VersionableEntity.Id getId()
	{
		return this.id;
	}
	
	public PriorityEnum getPriority(){
		return priority;
	}
	
	public void setId( VersionableEntity.Id id )
	{
		this.id = id;
	}
	
	public void setPriority( PriorityEnum priority ){
		this.priority = priority;
	}
	

}
