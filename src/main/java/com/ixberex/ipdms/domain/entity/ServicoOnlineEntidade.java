/*
 * Links an online service to an entity in a given role; the three together form the composite key
 * held in the nested Id. Equality and hashing of a link are those of its Id, and links sort newest
 * first by the service's filling date.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.persistence.IPersistent;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ServicoOnlineEntidade implements IPersistent, Comparable<ServicoOnlineEntidade>
{
	private static final long	serialVersionUID	= -2506604899121945170L;

	private Id					id;

	/**
	 * Composite key in which equals and hashCode both cover service, entity and role, so they
	 * agree; toString needs all three to be non-null.
	 */
	public static class Id implements Serializable
	{
		private static final long	serialVersionUID	= 6746361564562838430L;

		private ServicoOnline servicoOnline;

		private Entidade			entidade;

		private EntidadeRole role;

		public Id()
		{

		}

		public Id( ServicoOnline servicoOnline, Entidade entidade, EntidadeRole role )
		{
			this.servicoOnline = servicoOnline;
			this.entidade = entidade;
			this.role = role;
		}

		public EntidadeRole getRole()
		{
			return this.role;
		}

		public void setRole( EntidadeRole role )
		{
			this.role = role;
		}

		public ServicoOnline getServicoOnline()
		{
			return this.servicoOnline;
		}

		public void setServicoOnline( ServicoOnline servicoOnline )
		{
			this.servicoOnline = servicoOnline;
		}

		public Entidade getEntidade()
		{
			return this.entidade;
		}

		public void setEntidade( Entidade entidade )
		{
			this.entidade = entidade;
		}

		@Override
		public boolean equals( Object obj )
		{
			if ( obj instanceof ServicoOnlineEntidade.Id )
			{
				Id objId = (Id) obj;

				EqualsBuilder equals =  new EqualsBuilder();
				
				equals.append( this.servicoOnline, objId.getServicoOnline() );
				equals.append( this.entidade, objId.getEntidade() );
				equals.append( this.role, objId.getRole() );

				return equals.isEquals();
			} 
			else
			{
				return false;
			}
		}

		@Override
		public int hashCode()
		{
			HashCodeBuilder hash = new HashCodeBuilder();
			
			hash.append( this.servicoOnline );
			hash.append( this.entidade );
			hash.append( this.role );
			
			return hash.toHashCode();
		}
		
		@Override
		public String toString()
		{
			return this.servicoOnline.toString() + " - "
				   + this.entidade.toString() + " - "
				   + this.getRole().toString();
		}

	}

	public ServicoOnlineEntidade()

	{
	}

	public ServicoOnlineEntidade( Id id)

	{
		this.id = id;
	}

	public Id getId()
	{
		return this.id;
	}
	
	public void setId( Id id )
	{
		this.id = id;
	}
	
	public ServicoOnline getServicoOnline()
	{
		return this.getId().getServicoOnline();
	}
	
	@Override
	public int compareTo( ServicoOnlineEntidade obj )
	{
		// Compares obj's date to this one's, which reverses natural order: if this service was
		// filled later than obj's, the result is negative and this link sorts first. A service
		// with no filling date gets the current time stamped by getDataPreenchimento during the
		// call.
		return obj.getServicoOnline().getDataPreenchimento().compareTo( this.getServicoOnline().getDataPreenchimento() );
	}
	
	/**
	 * Needs this link's id to be set, whereas hashCode below falls back to identity hashing when
	 * the id is null.
	 */
	public boolean equals( Object obj )
	{
		if( !(obj instanceof ServicoOnlineEntidade) ) return false;
		
		return this.getId().equals( ((ServicoOnlineEntidade)obj).getId() );
	}

	public int hashCode()
	{
		return this.getId() != null ? this.getId().hashCode() : super.hashCode();
	}
	
	@Override
	public String toString()
	{
		return this.getId().toString();
	}
}
