/*
 * Models one level of a dimension as content: a designation, its dimension, an order number, links
 * to the levels above and below, and the dimension values on this level.
 * getValoresDimensionaisActivos filters those values down to the active ones, and the ordered
 * variant hands that result to the project's CollectionUtils for sorting. It implements
 * ICrossSystem but keeps no change data: the change setters do nothing and the getters report no
 * change.
 */
package com.ixberex.ipdms.modules.dimensoes.domain;

import com.ixberex.ipdms.domain.business.ICrossSystem;
import com.ixberex.ipdms.utils.CollectionUtils;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.builder.ToStringBuilder;

public class NivelDimensional extends Conteudo implements ICrossSystem {

	private static final long serialVersionUID = 1534599395463782270L;

	/**
	 * Identifier required by ICrossSystem, kept apart from the inherited id that toString prints.
	 */
	private UUID uuid;
	
	private String designacao;
	
	private Dimensao dimensao;
	private Integer ordem;
	private NivelDimensional nivelSuperior;
	private Set<ValorDimensional> valoresDimensionais;
	private NivelDimensional nivelInferior;

	/* ---- Getters and Setters ---- */
	
	public String getDesignacao() {
		return designacao;
	}
	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}
	public Dimensao getDimensao() {
		return dimensao;
	}
	public void setDimensao(Dimensao dimensao) {
		this.dimensao = dimensao;
	}
	public Integer getOrdem() {
		return ordem;
	}
	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}
	public NivelDimensional getNivelSuperior() {
		return nivelSuperior;
	}
	public void setNivelSuperior(NivelDimensional nivelSuperior) {
		this.nivelSuperior = nivelSuperior;
	}
	public Set<ValorDimensional> getValoresDimensionais() {
		return valoresDimensionais;
	}
	public Set<ValorDimensional> getValoresDimensionaisActivos() {
		// Builds a new set on each call, so changing the result does not touch
		// valoresDimensionais; a value counts when its activado flag is "S".
		Set<ValorDimensional> valores = new HashSet<ValorDimensional>();
		for (ValorDimensional v : valoresDimensionais) {
			if (v.isActivo())
				valores.add(v);
		}

		return valores;
	}

	public List<ValorDimensional> getOrderedValoresDimensionaisActivos() {
		// The sort is done by CollectionUtils.asSortedList over the active set; ValorDimensional's
		// natural order compares descriptions.
		return CollectionUtils.asSortedList(getValoresDimensionaisActivos());
	}
	public void setValoresDimensionais(Set<ValorDimensional> valoresDimensionais) {
		this.valoresDimensionais = valoresDimensionais;
	}
	public NivelDimensional getNivelInferior() {
		return nivelInferior;
	}
	public void setNivelInferior(NivelDimensional nivelInferior) {
		this.nivelInferior = nivelInferior;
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
		// Only another NivelDimensional can be equal; the comparison and hashCode come from
		// Conteudo.
		if(obj instanceof NivelDimensional)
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
		// Prints only id, designation and order; the related levels, dimension and values are left
		// out.
		return new ToStringBuilder(this)
			.append("id", getId())
			.append("designacao", designacao)
			.append("ordem", ordem)
			.toString();
	}
	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.domain.business.ICrossSystem#setChanged(java.util.Calendar)
	 */
	@Override
	public void setChanged(Calendar changed) {
		// changes are not tracked for this entity
	}
	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.domain.business.ICrossSystem#getChanged()
	 */
	@Override
	public Calendar getChanged() {
		// Always null, and isChangedSet is always false, so callers see this level as never
		// changed.
		return null;
	}
	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.domain.business.ICrossSystem#isChangedSet()
	 */
	@Override
	public boolean isChangedSet() {
		return false;
	}
	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.domain.business.ICrossSystem#markChangedSet()
	 */
	@Override
	public void markChangedSet() {
		// changes are not tracked for this entity
	}
	public boolean isActivo() {

		// Active only when the inherited activado flag equals "S"; any other value counts as
		// inactive.
		return getActivado().equals("S");
	}
}
