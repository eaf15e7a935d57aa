/*
 * Finds the function responsible for an organisational unit and collects the responsible functions
 * of that unit and all its ancestors by recursing up the parent chain.
 */
package com.ixberex.ipdms.domain.business;

import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.HashSet;
import java.util.Set;

public final class OrganicaFuncaoHelper {

    public static OrganicaFuncao getResponsavel(Organica organica) {
        return RepositoryFactory.getOrganicaFuncaoRepository().getResponsavel(organica);
    }

    public static Set<OrganicaFuncao> getResponsavelAndSuperiores(Organica organica) {
        Set<OrganicaFuncao> set = new HashSet<OrganicaFuncao>();
        OrganicaFuncao of = getResponsavel(organica);
        if (of != null) {
            set.add(of);
        }
        // Recursion stops at the root, whose parent is null; the HashSet keeps a single copy of a
        // function responsible at several levels.
        if (organica.getParent() != null) {
            set.addAll(getResponsavelAndSuperiores(organica.getParent()));
        }
        return set;
    }

    private OrganicaFuncaoHelper() {
    }

}
