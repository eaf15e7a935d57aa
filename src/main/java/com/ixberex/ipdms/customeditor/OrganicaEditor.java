/*
 * Converts a single Organica to and from its id as text, and loads the entity through the organica
 * repository's get.
 */
package com.ixberex.ipdms.customeditor;

import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.beans.PropertyEditorSupport;

import org.apache.commons.lang.StringUtils;

public class OrganicaEditor extends PropertyEditorSupport {

	@Override
    public String getAsText() {

        final Organica organica = (Organica) getValue();

        if (organica == null) {

            return "";

        } else {

            return String.valueOf(organica.getId());

        }
    }

    @Override
    public void setAsText(final String text) {

        if (StringUtils.isEmpty(text)) {

            setValue(null);

        } else {

            // Only null and "" count as empty, so Long.valueOf throws NumberFormatException for
            // whitespace-only or non-numeric text.
            final Organica organica = RepositoryFactory.getOrganicaRepository().get(Long.valueOf(text));
            setValue(organica);

        }
    }
}
