/*
 * Translates ListaOpcoes option lists and their Opcao options between entity and DTO forms.
 * Entity-to-DTO uses the default Dozer mapping. Building or updating a list uses the named mapping
 * listaOpcoesNoRelations. Options are handled by their own methods with opcaoNoRelations. Every
 * entity-side conversion fills an instance created here or passed in, and the collection forms
 * return null when either collection is null.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.domain.entity.Opcao;
import com.ixberex.ipdms.services.entity.dto.listaopcoes.ListaOpcoesDTO;
import com.ixberex.ipdms.services.entity.dto.listaopcoes.OpcaoDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class ListaOpcoesDTOTranslator extends
        AbstractEntityDTOTranslator<ListaOpcoes, ListaOpcoesDTO> {

    @Override
    public ListaOpcoesDTO toDTO(ListaOpcoes entity)
            throws TranslationException {
        return this.map(entity, ListaOpcoesDTO.class);
    }

    @Override
    public Collection<ListaOpcoesDTO> toDTO(
            Collection<ListaOpcoes> entities,
            Collection<ListaOpcoesDTO> dataObjects)
            throws TranslationException {

        // A null source or target collection gives null; results go into the caller's collection.
        if (entities == null || dataObjects == null) {
            return null;
        }
        for (ListaOpcoes entity : entities) {
            dataObjects.add(this.toDTO(entity));
        }
        return dataObjects;
    }

    @Override
    public ListaOpcoes toEntity(ListaOpcoesDTO dto)
            throws TranslationException {
        // Filled in place with listaOpcoesNoRelations rather than created by Dozer, so toEntity
        // and mergeDTOIntoEntity share one field set.
        ListaOpcoes listaOpcoes = new ListaOpcoes();
        
        this.map(dto, listaOpcoes, "listaOpcoesNoRelations");
        
        return listaOpcoes;
    }

    @Override
    public Collection<ListaOpcoes> toEntity(
            Collection<ListaOpcoesDTO> dataObjects,
            Collection<ListaOpcoes> entities)
            throws TranslationException {

        if (entities == null || dataObjects == null) {
            return null;
        }
        for (ListaOpcoesDTO dataObject : dataObjects) {
            entities.add(this.toEntity(dataObject));
        }
        return entities;
    }

    @Override
    public void mergeDTOIntoEntity(ListaOpcoes entity,
            ListaOpcoesDTO dto) throws TranslationException {
        // Updates the caller's instance with the same named mapping that toEntity uses.
        this.map(dto, entity, "listaOpcoesNoRelations");
    }
    
    /**
     * Options are mapped with opcaoNoRelations, separately from their list; a TranslationException
     * still propagates even without a throws clause.
     */
    public Opcao toOpcao(OpcaoDTO dto) {
        Opcao opcao = new Opcao();
        this.map(dto, opcao, "opcaoNoRelations");
        
        return opcao;
    }

    public void mergeDTOIntoOpcao(Opcao opcao, OpcaoDTO dto) {
        // Same opcaoNoRelations mapping as toOpcao, but onto an existing option.
        this.map(dto, opcao, "opcaoNoRelations");
    }
}
