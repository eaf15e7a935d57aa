/*
 * Converts a single ColaboradorInfo to and from its numeroConteudo as text, so a form field
 * holding that number maps back to the entity that the colaborador repository's getLatest returns
 * for it.
 */
package com.ixberex.ipdms.customeditor;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.beans.PropertyEditorSupport;

import org.apache.commons.lang.StringUtils;

public class ColaboradorInfoEditor extends PropertyEditorSupport {

	@Override
    public String getAsText() {

        final ColaboradorInfo colaboradorInfo = (ColaboradorInfo) getValue();

        if (colaboradorInfo == null) {

            return "";

        } else {

            return String.valueOf(colaboradorInfo.getNumeroConteudo());

        }
    }

    @Override
    public void setAsText(final String text) {

        if (StringUtils.isEmpty(text)) {

            setValue(null);

        } else {

            // Integer.parseInt throws NumberFormatException for non-numeric or space-padded text
            // such as " 12"; only null and "" give a null value.
            final ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(Integer.parseInt(text));
            setValue(colaborador);
        }
    }
}
