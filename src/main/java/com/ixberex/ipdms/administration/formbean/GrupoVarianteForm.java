/*
 * Form that holds one GrupoVariante and lists variants for it, read from the repository on each
 * call.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.domain.entity.GrupoVariante;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.struts.validator.ValidatorForm;

public class GrupoVarianteForm extends ValidatorForm {
	
	private static final long serialVersionUID = 3818170238510052362L;
	
	private GrupoVariante grupo;
	
	public GrupoVariante getGrupoVariante() {
		return grupo;
	}
	
	public void setGrupoVariante(GrupoVariante grupo) {
		this.grupo = grupo;
	}

	public List<Variante> getVariantes() {
		List<Variante> variantes = RepositoryFactory.getVarianteRepository().getAllValid();
		// disjunction is a symmetric difference, so valid {A, B, C} and group {B, D} give A, C and
		// D. Group members that are no longer valid are listed too. grupo must be set first.
		return (List<Variante>) CollectionUtils.disjunction(variantes, grupo.getVariantes());
	}

}
