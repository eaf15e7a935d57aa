/*
 * Gives the organica-based access filters one shared test: whether any of a user's privileges
 * names a given organica.
 */
package com.ixberex.ipdms.domain.security;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;

import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * Abstract class for access filter that compares user's organicas to that of a domain object's organica.
 * 
 */
public abstract class DomainObjectByUserOrganicaAccessFilterLogic {

    protected boolean userContainsOrganica(ColaboradorInfo user, Organica domainObjectOrganica) {

        Set<IpdmsPrivilege> privileges = user.getPrivileges();
        // A null or empty privilege set yields false.
        if (CollectionUtils.isNotEmpty(privileges)) {
            for (IpdmsPrivilege ipdmsPrivilege : privileges) {
                // equals is called on the argument, so domainObjectOrganica must not be null; a
                // privilege whose organica is null simply fails to match.
                if (domainObjectOrganica.equals(ipdmsPrivilege.getOrganica())) {
                    return true;
                }
            }
        }
        return false;
    }
}
