/*
 * Lists the colaboradores under a user in the organica hierarchy. It loads the user by login and,
 * for each organica/function pairing they hold where the organica exists, is active and has that
 * function as its responsible one, adds everyone whose principal organica it is. The user and any
 * entry with a null login are then removed from the result.
 */
package com.ixberex.ipdms.comum.action.util;

import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UserHierarchyUtil {

	private static UserHierarchyUtil instance;

	public static UserHierarchyUtil getInstance() {
		if (instance != null) {
			return instance;
		} else {
			return new UserHierarchyUtil();
		}
	}

	public List<ColaboradorInfo> listarUtilizadoresDependentes(String user) {

		List<ColaboradorInfo> lista = new ArrayList<ColaboradorInfo>();

		ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getByLogin(user);

		Set<ColOrganicaFuncao> funcoes = colaborador.getPermissoesColaborador();

		for (ColOrganicaFuncao colOrganicaFuncao : funcoes) {

			Organica organica = RepositoryFactory.getOrganicaRepository().get(colOrganicaFuncao.getId().getIdOrganica());

			// The user counts as head only when the function held in this pairing is the
			// organica's responsible function.
			if (organica != null && organica.isActive() && organica.getResponsavel().getId() == colOrganicaFuncao.getFuncao().getId()) {
				List<ColaboradorInfo> colaboradoresOrganica = getUsersByOrganica(organica);
				for (ColaboradorInfo colaboradorInfo : colaboradoresOrganica) {
					lista.add(colaboradorInfo);
				}
			}

		}

		List<ColaboradorInfo> aux = new ArrayList<ColaboradorInfo>();

		for (ColaboradorInfo colaboradorInfo : lista) {
			// Drops the requesting user, who usually belongs to the organica they head, and skips
			// entries with no login.
			if (colaboradorInfo.getLogin() != null && !colaboradorInfo.getLogin().equals(user)) {
				aux.add(colaboradorInfo);
			}
		}

		return aux;

	}

	private List<ColaboradorInfo> getUsersByOrganica(Organica organica) {
		return RepositoryFactory.getColaboradorRepository().getByOrganicaPricipal(organica);
	}

}
