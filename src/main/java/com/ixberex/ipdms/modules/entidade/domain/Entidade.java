/*
 * Abstract persistent base for an entity record. It holds nome, nif, country, phones, email,
 * idExterno and an active flag, plus sets of moradas, online services and role relations.
 * Subclasses supply the type through getTipo and getTipoEntidade. Moradas and relations are
 * replaced through addAll methods that refill the existing set and point each member back at this
 * entity. getMoradas creates an empty set on first use, while the services and relations getters
 * can return null.
 */
package com.ixberex.ipdms.modules.entidade.domain;

import com.ixberex.ipdms.domain.entity.ServicoOnlineEntidade;
import com.ixberex.ipdms.modules.entidade.util.TipoEntidade;
import com.ixberex.ipdms.persistence.PersistentCrossSystemObject;

import java.util.HashSet;
import java.util.Set;

public abstract class Entidade extends PersistentCrossSystemObject {

	private static final long serialVersionUID = 2672513829502339636L;

	private String nome;
	private String nif;
	private String siglaPais;
	private String descricaoPais;
	private String telefone1;
	private String telefone2;
	private String fax;
	private String email;
	private String telemovel;
	private String idExterno;
	/**
	 * Defaults to true, so a new entity is active until setActiva(false) is called.
	 */
	private boolean activa = true;

	private Set<ServicoOnlineEntidade> servicos;

	private Set<IMoradaEntidade> moradas;
	private Set<EntidadeWithRole> entidadeRelations;

	public abstract String getTipoEntidade();

	public abstract TipoEntidade getTipo();

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	public String getTelefone1() {
		return telefone1;
	}

	public void setTelefone1(String telefone1) {
		this.telefone1 = telefone1;
	}

	public String getTelefone2() {
		return telefone2;
	}

	public void setTelefone2(String telefone2) {
		this.telefone2 = telefone2;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Set<IMoradaEntidade> getMoradas() {
		// Lazy creation lets callers add to the returned set directly without a null check.
		if (moradas == null) {
			moradas = new HashSet<IMoradaEntidade>();
		}
		return moradas;
	}

	public void setMoradas(Set<IMoradaEntidade> moradas) {
		this.moradas = moradas;
	}

	public void addAllMoradas(Set<IMoradaEntidade> moradasToAdd) {
		// Clearing keeps the same set instance in place of the old contents. Passing the entity's
		// own set here empties it, because clear runs before addAll.
		if (moradas != null) {
			moradas.clear();
		} else {
			moradas = new HashSet<IMoradaEntidade>();
		}

		if (moradasToAdd != null) {
			moradas.addAll(moradasToAdd);
			// Each added morada gets this entity as its owner, so both sides of the link agree.
			for (IMoradaEntidade morada : moradas) {
				morada.setEntidade(this);
			}
		}
	}

	public String getSiglaPais() {
		return siglaPais;
	}

	public void setSiglaPais(String siglaPais) {
		this.siglaPais = siglaPais;
	}

	public String getDescricaoPais() {
		return descricaoPais;
	}

	public void setDescricaoPais(String descricaoPais) {
		this.descricaoPais = descricaoPais;
	}

	public Set<ServicoOnlineEntidade> getServicos() {
		return servicos;
	}

	public void setServicos(Set<ServicoOnlineEntidade> servicos) {
		this.servicos = servicos;
	}

	public String getTelemovel() {
		return telemovel;
	}

	public void setTelemovel(String telemovel) {
		this.telemovel = telemovel;
	}

	public String getIdExterno() {
		return idExterno;
	}

	public void setIdExterno(String idExterno) {
		this.idExterno = idExterno;
	}

	public boolean isActiva() {
		return activa;
	}

	public void setActiva(boolean activa) {
		this.activa = activa;
	}

	public Set<EntidadeWithRole> getEntidadeRelations() {
		return entidadeRelations;
	}

	public void setEntidadeRelations(Set<EntidadeWithRole> entidadeRelations) {
		this.entidadeRelations = entidadeRelations;
	}

	public void addAllEntidadeRelations(Set<EntidadeWithRole> entidadeRelationsToAdd) {
		if (entidadeRelations != null) {
			entidadeRelations.clear();
		} else {
			entidadeRelations = new HashSet<EntidadeWithRole>();
		}

		if (entidadeRelationsToAdd != null) {
			entidadeRelations.addAll(entidadeRelationsToAdd);
			for (EntidadeWithRole entidadeWithRole : entidadeRelationsToAdd) {
				// The back-reference is set on the relation's id object, not on the relation
				// itself.
				entidadeWithRole.getId().setEntidade(this);
			}
		}
	}

	@Override
	public String toString() {
		// For example, id 42 with a null nome gives "42 (null)".
		return getId() + " (" + nome + ")";
	}

	public IMoradaEntidade getMoradaPrincipal() {
		if (moradas == null) {
			return null;
		}
		// Returns the first morada flagged principal in the set's iteration order. In a HashSet,
		// which of several principal entries wins is not fixed, and if none is flagged the result
		// is null.
		for (IMoradaEntidade morada : moradas) {
			if (morada.isPrincipal()) {
				return morada;
			}
		}
		return null;
	}

}
