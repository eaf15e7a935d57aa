/*
 * Specializes the grupo variante association listing for an etapa. The latest etapa with the
 * requested content number supplies the groups already associated, and that etapa's descricao
 * becomes the form nome.
 */
package com.ixberex.ipdms.administration.action.association;

import com.ixberex.ipdms.administration.formbean.AssociacaoForm;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.GrupoVariante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Set;

/**
 * Esta acção carrega a lista de associacoes no requerente {@link AssociacaoForm}
 * As associacoes sao para variantes
 * 
 */
public class ListGrupoVarianteForAssociationToEtapaAction extends ListGrupoVarianteForAssociation {

	@Override
	protected Set<GrupoVariante> getGrupoVarianteAssociated(int numeroConteudo) {
		return getEtapa(numeroConteudo).getGrupoVariantes();
	}

	private Etapa getEtapa(int numeroConteudo) {
		return RepositoryFactory.getEtapaRepository().loadLatest(numeroConteudo);
	}
	
	@Override
	protected void setFormProperties(AssociacaoForm associacoesForm) {
		// Reads the id that the base execute stored on the form just before this call, and loads
		// the etapa again by that number.
		Etapa etapa = getEtapa(associacoesForm.getId().intValue());
		associacoesForm.setNome(etapa.getDescricao());
	}
}
