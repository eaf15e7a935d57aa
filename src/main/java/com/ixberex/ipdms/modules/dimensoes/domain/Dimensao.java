package com.ixberex.ipdms.modules.dimensoes.domain;

import com.ixberex.ipdms.domain.business.ICrossSystem;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * A dimension: a classification made of ordered levels (niveis), each holding values. Like its
 * levels it is matched across systems by uuid, with no change tracking.
 */
public class Dimensao extends Conteudo implements ICrossSystem {

	private static final long serialVersionUID = -8124398212470290616L;

	private UUID uuid;
	private String designacao;
	private String descricao;
	private String sigla;
	/**
	 * Starts empty, so getNiveisActivos works on a new instance; setNiveis can still replace it
	 * with null.
	 */
	private List<NivelDimensional> niveis = new ArrayList<NivelDimensional>();
	private ServicoOnline servicoOnline;

	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	public String getDesignacao() {
		return designacao;
	}

	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public List<NivelDimensional> getNiveis() {
		return niveis;
	}

	public void setNiveis(List<NivelDimensional> niveis) {
		// The given list is stored as it is, so the caller and this entity share it.
		this.niveis = niveis;
	}

	public ServicoOnline getServicoOnline() {
		return servicoOnline;
	}

	public void setServicoOnline(ServicoOnline servicoOnline) {
		this.servicoOnline = servicoOnline;
	}

	/**
	 * The levels whose activation flag is "S", in their order.
	 */
	public List<NivelDimensional> getNiveisActivos() {
		List<NivelDimensional> activos = new ArrayList<NivelDimensional>();
		for (NivelDimensional nivel : getNiveis()) {
			if (nivel.isActivo()) {
				activos.add(nivel);
			}
		}
		return activos;
	}

	/**
	 * Whatever is passed here, getChanged always returns null and isChangedSet always returns
	 * false.
	 */
	public void setChanged(Calendar changed) {
		// changes are not tracked for this entity
	}

	public Calendar getChanged() {
		return null;
	}

	public boolean isChangedSet() {
		return false;
	}

	public void markChangedSet() {
		// changes are not tracked for this entity
	}

	@Override
	public boolean equals(Object obj) {
		// The type check keeps other Conteudo subclasses from equalling a Dimensao. hashCode
		// delegates to the same parent, so the two stay consistent.
		if (obj instanceof Dimensao) {
			return super.equals(obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
