/*
 * Two-way conversion contract between a domain type and its data object. It offers single and
 * collection forms in each direction, plus an in-place merge of a data object into an existing
 * entity. Every method may throw TranslationException.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public interface EntityDTOTranslator<DOMAIN, DO> {

    public DO toDTO(DOMAIN entity) throws TranslationException;

    /**
     * The collection forms take the target collection from the caller and add results to it.
     */
    public Collection<DO> toDTO(Collection<DOMAIN> entities,
            Collection<DO> dataObjects) throws TranslationException;

    public DOMAIN toEntity(DO dataObject) throws TranslationException;

    public Collection<DOMAIN> toEntity(Collection<DO> dataObjects,
            Collection<DOMAIN> entities) throws TranslationException;

    public void mergeDTOIntoEntity(DOMAIN entity, DO dataObject)
            throws TranslationException;
}
