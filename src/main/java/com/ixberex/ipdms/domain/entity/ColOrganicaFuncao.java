/*
 * Links a collaborator to a function within an organic unit over a start and end period, and
 * exposes that link to the privilege model. In that model the collaborator is the privileged
 * entity and the OrganicaFuncao is the privilege granted. Identity rests entirely on the composite
 * Id. The id field is marked for XStream to skip, and serialisation goes through the converter
 * named on the class.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.administration.privilege.IPrivilegeEntity;
import com.ixberex.ipdms.administration.privilege.IPrivilegeRelation;
import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.services.export.xstream.ColOrganicaFuncaoConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Colaborador associado à orgânica
 *
 */
@XStreamConverter(ColOrganicaFuncaoConverter.class)
public class ColOrganicaFuncao implements IPrivilegeRelation,IpdmsPrivilege, Serializable {

	/**
	 * Composite key made of content number, content version, organic unit id and function id.
	 */
	public static class Id implements Serializable {

		private static final long serialVersionUID = -8863625995179645173L;

		private int numeroConteudo;

		private int versaoConteudo;

		private long idOrganica;
		private long idFuncao;

		public Id() {
			
		}
		
		public Id(int numeroConteudo, int versaoConteudo, long idOrganica,long idFuncao) {
			setNumeroConteudo(numeroConteudo);
			setVersaoConteudo(versaoConteudo);
			setIdOrganica(idOrganica);
			setIdFuncao(idFuncao);
		}

		public int getNumeroConteudo() {
			return numeroConteudo;
		}

		public void setNumeroConteudo(int numeroConteudo) {
			this.numeroConteudo = numeroConteudo;
		}

		public int getVersaoConteudo() {
			return versaoConteudo;
		}

		public void setVersaoConteudo(int versaoConteudo) {
			this.versaoConteudo = versaoConteudo;
		}

		public long getIdOrganica() {
			return idOrganica;
		}

		public void setIdOrganica(long idOrganica) {
			this.idOrganica = idOrganica;
		}

		public long getIdFuncao() {
			return idFuncao;
		}

		public void setIdFuncao(long idFuncao) {
			this.idFuncao = idFuncao;
		}

		/**
		 * Compares all four key fields by reflection, so two Ids match only when number, version,
		 * organic unit id and function id all match; hashCode reflects over the same fields.
		 */
		@Override
		public boolean equals(Object obj) {
			return EqualsBuilder.reflectionEquals(this, obj);
		}

		@Override
		public int hashCode() {
			return HashCodeBuilder.reflectionHashCode(this);
		}

		@Override
		public String toString() {
			return ToStringBuilder.reflectionToString(this);
		}
	}

	private static final long serialVersionUID = -4845934368948096637L;

	/**
	 * Entity name and id property name, exposed as strings.
	 */
	public static String REF = "ColOrganicaFuncao";
	public static String PROP_ID = "Id";

	private Organica organica;
	
	private Funcao funcao;

	private ColaboradorInfo colaborador;

	private OrganicaFuncao organicaFuncao;
	
	private Calendar inicio;
	
	private Calendar fim;

	/**
	 * XStream skips this field, so the class's converter decides what, if anything, is written for
	 * the key.
	 */
	@XStreamOmitField
	private Id id;

	public ColOrganicaFuncao() {
		// Do nothing
	}

	/**
	 * Builds a link with only its key set; all associations and dates stay null until set.
	 */
	public ColOrganicaFuncao(Id id) {
		this.id = id;
	}

	/**
	 * @return the Id
	 */
	public Id getId() {
		return id;
	}

	/**
	 * @param id the Id to set
	 */
	public void setId(Id id) {
		this.id = id;
	}

	@Override
	public IPrivilegeEntity getEntity() {
		return getColaborador();
	}

	@Override
	public IpdmsPrivilege getPrivilege() {
		return getOrganicaFuncao();
	}

	public Calendar getInicio() {
		return inicio;
	}

	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}

	public Calendar getFim() {
		return fim;
	}

	public void setFim(Calendar fim) {
		this.fim = fim;
	}

	@Override
	public Organica getOrganica() {
		return organica;
	}

	@Override
	public void setOrganica(Organica organica) {
		this.organica = organica;
	}

	@Override
	public Funcao getFuncao() {
		return funcao;
	}

	@Override
	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}

	public ColaboradorInfo getColaborador() {
		return colaborador;
	}

	public void setColaborador(ColaboradorInfo colaborador) {
		this.colaborador = colaborador;
	}
	
	public OrganicaFuncao getOrganicaFuncao() {
		return organicaFuncao;
	}

	public void setOrganicaFuncao(OrganicaFuncao organicaFuncao) {
		this.organicaFuncao = organicaFuncao;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality uses only the Id, so two links with the same key but different associations or
		// dates are equal; two links whose Ids are both null are also equal under EqualsBuilder.
		if (obj instanceof ColOrganicaFuncao) {
			return new EqualsBuilder().append(getId(),
					((ColOrganicaFuncao) obj).getId()).isEquals();
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder folds in the Id's own reflection-based hash, which keeps it consistent
		// with equals.
		return new HashCodeBuilder().append(getId()).toHashCode();
	}

	@Override
	public String toString() {
		// The text form is just the Id's reflection string, or "null" when no Id is set.
		return new StringBuilder().append(id).toString();
	}

}
