/*
 * Base for entities identified by a content number plus a version, held together in a mutable Id
 * that also drives equality and hashing. Version date, creator and active state are read from an
 * attached Conteudo, which XStream skips, while the Id is exported through its own converter. The
 * Integer, long and int accessors all write into the same Id, so they are views of one key.
 * Subclasses must implement refreshCollections.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.domain.business.IVersionable;
import com.ixberex.ipdms.services.export.xstream.VersionsableEntityIdConverter;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.util.DateUtils;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.commons.lang.builder.HashCodeBuilder;

public abstract class VersionableEntity implements IVersionable {

	private static final long serialVersionUID = 3759224197548878166L;

	public static class Id implements Serializable {

		private static final long serialVersionUID = -710265414552333175L;

		private int numeroConteudo;

		private int versaoConteudo;

		public Id() {
		}

		public Id(int numeroConteudo, int versaoConteudo) {
			this.numeroConteudo = numeroConteudo;
			this.versaoConteudo = versaoConteudo;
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

		@Override
		public boolean equals(final Object obj) {
			if (obj instanceof Id) {
				final Id objId = (Id) obj;
				// Two keys match only when both number and version agree; for example, 5:1 and 5:2
				// differ.
				return this.numeroConteudo == objId.numeroConteudo && this.versaoConteudo == objId.versaoConteudo;
			} else {
				// Any object that is not an Id falls back to identity comparison, which gives
				// false here because obj cannot be this.
				return super.equals(obj);
			}
		}

		@Override
		public int hashCode() {
			final HashCodeBuilder builder = new HashCodeBuilder();
			builder.append(this.numeroConteudo);
			builder.append(this.versaoConteudo);
			return builder.toHashCode();
		}

		@Override
		public String toString() {
			return this.numeroConteudo + ":" + this.versaoConteudo;
		}

	}

	@XStreamConverter(VersionsableEntityIdConverter.class)
	private Id id = new Id();

	@XStreamOmitField
	private Conteudo conteudo;

	public VersionableEntity() {
	}

	public abstract void refreshCollections();

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	public Integer getNumeroConteudo() {
		return this.id.getNumeroConteudo();
	}

	public void setNumeroConteudo(Integer numeroConteudo) {
		// A null number is stored as 0, because the key holds primitive ints.
		this.id.setNumeroConteudo(numeroConteudo != null ? numeroConteudo : 0);
	}

	public Integer getVersaoConteudo() {
		return this.id.getVersaoConteudo();
	}

	public void setVersaoConteudo(Integer versaoConteudo) {
		this.id.setVersaoConteudo(versaoConteudo != null ? versaoConteudo : 0);
	}

	@Override
	public long getNumber() {
		return this.id.getNumeroConteudo();
	}

	@Override
	public void setNumber(long number) {
		// Narrows the value to int, so numbers outside the int range keep only their low 32 bits;
		// for example, 4294967297 is stored as 1.
		this.id.setNumeroConteudo((int) number);
	}

	@Override
	public int getVersion() {
		return this.id.getVersaoConteudo();
	}

	@Override
	public void setVersion(int version) {
		this.id.setVersaoConteudo(version);
	}

	@Override
	public Calendar getVersionDate() {
		if (getConteudo() != null) {
			return DateUtils.toCalendar(getConteudo().getDataEmissao());
		}
		return null;
	}

	@Override
	public void setVersionDate(final Calendar date) {
		if (date == null) {
			getConteudo().setDataEmissao(null);
		} else {
			getConteudo().setDataEmissao(DateUtils.toTimestamp(date));
		}
	}

	protected Conteudo getConteudo() {
		return conteudo;
	}

	protected void setConteudo(Conteudo c) {
		this.conteudo = c;
	}

	@Override
	public ColaboradorInfo getCreator() {
		if (getConteudo() != null) {
			return (ColaboradorInfo) getConteudo().getCreator();
		}
		return null;
	}

	@Override
	public void setCreator(ColaboradorInfo colaborador) {
		// Requires an attached Conteudo, as setVersionDate does.
		getConteudo().setCreator(colaborador);
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof VersionableEntity) {
			final VersionableEntity vObj = (VersionableEntity) obj;
			// When either key is null, equality falls back to object identity, and hashCode does
			// the same, so the two stay consistent.
			if (this.id != null && vObj.id != null) {
				return this.id.equals(vObj.getId());
			}
			return super.equals(obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.id != null ? this.id.hashCode() : super.hashCode();
	}

	@Override
	public boolean isActive() {
		// With no attached Conteudo the entity counts as inactive; otherwise the flag must be
		// exactly "S".
		return getConteudo() != null ? "S".equals(getConteudo().getActivado()) : false;
	}

	/**
	 * Transient, so serialization does not carry it and a deserialized entity starts with false.
	 */
	private transient boolean alreadyVersionated;

	public boolean isAlreadyVersionated() {
		return this.alreadyVersionated;
	}

	public void setAlreadyVersionated(final boolean alreadyVersionated) {
		this.alreadyVersionated = alreadyVersionated;
	}

}
