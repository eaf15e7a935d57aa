/*
 * Links one Etapa to one IpdmsPrivilege through a composite key, so the pair itself is the
 * identity. The nested Id holds both parts and supplies equality and hashing for the key. The
 * outer class exposes the two parts as the entity and privilege of an IPrivilegeRelation. Its own
 * equals, hashCode and toString defer to that Id.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.administration.privilege.IPrivilegeEntity;
import com.ixberex.ipdms.administration.privilege.IPrivilegeRelation;
import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.services.export.xstream.EtapaOrganicaFuncaoConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * XStream writes this relation through EtapaOrganicaFuncaoConverter instead of its default field
 * output.
 */
@XStreamConverter(EtapaOrganicaFuncaoConverter.class)
public class EtapaOrganicaFuncao
	implements
		Serializable,
		IPrivilegeRelation {

	private static final long serialVersionUID = -5105880694655757803L;

	/**
	 * REF and PROP_ID are public static strings naming the type and its id property.
	 */
	public static String REF = "EtapaOrganicaFuncao";

	public static String PROP_ID = "Id";

	private Id id;

	/**
	 * Composite key made of the Etapa and the privilege. Two keys are equal only when both parts
	 * are equal.
	 */
	public static class Id
		implements
			Serializable {

		private static final long serialVersionUID = 56652006362665992L;

		private Etapa etapa;

		private IpdmsPrivilege organicaFuncao;

		public Id() {
		}

		/**
		 * Accepts an OrganicaFuncao and stores it in the IpdmsPrivilege field. This compiles only
		 * because OrganicaFuncao is assignable to IpdmsPrivilege.
		 */
		public Id(Etapa etapa, OrganicaFuncao organicaFuncao) {
			this.setEtapa(etapa);
			this.setOrganicaFuncao(organicaFuncao);
		}

		/**
		 * Calls equals on this key's own etapa and organicaFuncao, so both must be set before this
		 * key is compared.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Id) {
				final Id objId = (Id) obj;

				return this.etapa.equals(objId.getEtapa())
						&& this.organicaFuncao.equals(objId.getOrganicaFuncao());

			}
			return false;
		}

		/**
		 * Hashes the same two fields that equals compares, so equal keys produce equal hashes.
		 */
		@Override
		public int hashCode() {
			HashCodeBuilder hash = new HashCodeBuilder();
			hash.append(this.etapa);
			hash.append(this.organicaFuncao);
			return hash.toHashCode();
		}

		/**
		 * @return Returns the etapa.
		 */
		public Etapa getEtapa() {
			return this.etapa;
		}

		/**
		 * @param etapa
		 *            The etapa to set.
		 */
		public void setEtapa(Etapa etapa) {
			this.etapa = etapa;
		}

		public IpdmsPrivilege getOrganicaFuncao() {
			return organicaFuncao;
		}

		public void setOrganicaFuncao(IpdmsPrivilege organicaFuncao) {
			this.organicaFuncao = organicaFuncao;
		}

		/**
		 * Joins the two parts with " - ", for example the Etapa's id and titulo followed by the
		 * privilege text.
		 */
		public String toString() {
			return this.etapa.toString() + " - " + this.organicaFuncao.toString();
		}

	}

	public EtapaOrganicaFuncao() {
	}

	public EtapaOrganicaFuncao(Id id) {
		this.id = id;
	}

	public Id getId() {
		return this.id;
	}

	public void setId(Id id) {
		this.id = id;
	}


	/**
	 * Returns the Etapa from the key. This works as an IPrivilegeEntity because Etapa implements
	 * that interface.
	 */
	public IPrivilegeEntity getEntity() {
		return this.getId().getEtapa();
	}

	public IpdmsPrivilege getPrivilege() {
		return this.getId().getOrganicaFuncao();
	}

	/**
	 * EqualsBuilder compares the two Ids with Id.equals and treats two null Ids as equal.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof EtapaOrganicaFuncao) {
			return new EqualsBuilder().append(this.getId(),
					((EtapaOrganicaFuncao) obj).getId()).isEquals();
		} else
			return false;
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getId()).toHashCode();
	}

	/**
	 * Delegates to the Id, so the id must be set before this is called.
	 */
	public String toString() {
		return this.id.toString();
	}

}
