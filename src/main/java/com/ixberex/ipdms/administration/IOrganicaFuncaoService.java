/*
 * Lists OrganicaFuncao entries, reports whether an organica and funcao pair is in use, and sets
 * HTTP request attributes for a filtering Organica.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface IOrganicaFuncaoService {
	List<OrganicaFuncao> getAll();
	boolean isBeingUsed(Organica organica, Funcao funcao);
	void setRequestAttributes(Organica organicaFilter, HttpServletRequest request);
}
