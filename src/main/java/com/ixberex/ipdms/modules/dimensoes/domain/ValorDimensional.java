/*
 * Models a single value on a dimension level, with a code, a description, a parent value, child
 * values and an optional online service. Unlike its level, it records change data for
 * ICrossSystem: a change time held in a field, and a transient marker raised by markChangedSet.
 * compareTo orders values by description using String ordering, which is case-sensitive, so "Zeta"
 * sorts before "alfa" because 'Z' (90) is below 'a' (97).
 */
package com.ixberex.ipdms.modules.dimensoes.domain;

import com.ixberex.ipdms.domain.business.ICrossSystem;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.Calendar;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ValorDimensional extends Conteudo implements ICrossSystem, Comparable<ValorDimensional> {

	private static final long serialVersionUID = -6417487104493912814L;
	
	private UUID uuid;
	
	private Calendar changed;
	/**
	 * Transient, so it is not serialized and reads false again after deserialization; only
	 * markChangedSet raises it, and nothing here lowers it.
	 */
	private transient boolean markedChanged = false;

	private NivelDimensional nivelDimensional;
	private String codigo;
	private String descricao;
	private ValorDimensional valorDimSuperior;
	private ServicoOnline servicoOnline;
	private Set<ValorDimensional> filhos;
	
	
	/* ---- Getters and Setters ---- */
	
	public NivelDimensional getNivelDimensional() {
		return nivelDimensional;
	}
	public void setNivelDimensional(NivelDimensional nivelDimensional) {
		this.nivelDimensional = nivelDimensional;
	}
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public ValorDimensional getValorDimSuperior() {
		return valorDimSuperior;
	}
	public void setValorDimSuperior(ValorDimensional valorDimSuperior) {
		this.valorDimSuperior = valorDimSuperior;
	}
	public ServicoOnline getServicoOnline() {
		return servicoOnline;
	}
	public void setServicoOnline(ServicoOnline servicoOnline) {
		this.servicoOnline = servicoOnline;
	}
	public Set<ValorDimensional> getFilhos() {
		return filhos;
	}
	public void setFilhos(Set<ValorDimensional> filhos) {
		this.filhos = filhos;
	}

	@Override
	public UUID getUuid() {
		return uuid;
	}

	@Override
	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}
	
	/**
     * {@inheritDoc}
     */
	@SuppressWarnings("all")
	@Override
	public boolean equals(Object obj) {
		// Only another ValorDimensional can be equal; the comparison and hashCode come from
		// Conteudo.
		if(obj instanceof ValorDimensional)
			return super.equals(obj);
		else
			return false;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
    /**
     * {@inheritDoc}
     */
	@Override
	public String toString() {
		// Prints id, uuid, description and code only, leaving out the level, parent and child
		// links.
		return new ToStringBuilder(this)
			.append("id", getId())
			.append("uuid", getUuid())
			.append("descricao", getDescricao())
			.append("codigo", getCodigo())
			.toString();
	}
	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.domain.business.ICrossSystem#setChanged(java.util.Calendar)
	 */
	@Override
	public void setChanged(Calendar changed) {
		this.changed = changed;
	}
	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.domain.business.ICrossSystem#getChanged()
	 */
	@Override
	public Calendar getChanged() {
		return changed;
	}
	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.domain.business.ICrossSystem#isChangedSet()
	 */
	@Override
	public boolean isChangedSet() {
		return markedChanged;
	}
	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.domain.business.ICrossSystem#markChangedSet()
	 */
	@Override
	public void markChangedSet() {
		// One-way: once called, isChangedSet stays true for this instance in memory.
		markedChanged = true;
	}
	
	public boolean isActivo() {

		// Same rule as on the level: active only when activado equals "S".
		return getActivado().equals("S");
	}
	/** see {@link Comparable#compareTo(Object)}
	 */
	@Override
	public int compareTo(ValorDimensional o) {
		// compare descriptions
		return getDescricao().compareTo(o.getDescricao());
		
	}
}
