/*
 * Converts a collection of Organica entities into the list elements used by administration
 * listings, one SimpleListElement per entity carrying its id, designation and active flag, through
 * a static method with no state.
 */
package com.ixberex.ipdms.administration.util;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.SimpleListElement;
import com.ixberex.ipdms.domain.entity.Organica;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public final class FormBeanUtil {

    public static List<IListAdministrationEntity> toIListAdministrationEntity(
        final Collection<Organica> organicas) {

        // A new list is built on every call, so a null or empty input yields an empty, modifiable
        // list rather than null.
        final List<IListAdministrationEntity> elementosListagem = new ArrayList<IListAdministrationEntity>();
        if (CollectionUtils.isNotEmpty(organicas)) {
            for (final Organica organica : organicas) {
                elementosListagem.add(new SimpleListElement(Long.valueOf(organica
                    .getId()), organica.getDesignacao(), organica
                    .isActive()));
            }
        }

        return elementosListagem;
    }

    private FormBeanUtil() {
    }
}
