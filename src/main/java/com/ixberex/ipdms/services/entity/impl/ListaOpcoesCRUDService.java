/*
 * Creates, reads, updates and removes ListaOpcoes lists together with their Opcao items. Create
 * and update translate the DTO, run the inherited create or update, then call the two-argument
 * saveEntityAndRelationsStrategy to rebuild the item list from the DTO before translating back.
 * The translator given to the constructor is also used as a ListaOpcoesDTOTranslator for item
 * conversion, so it has to be one. Removal is refused while the list is linked to an etapa,
 * processo or variante.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.domain.entity.Opcao;
import com.ixberex.ipdms.persistence.repository.IListaOpcoesRepository;
import com.ixberex.ipdms.persistence.repository.IOpcaoRepository;
import com.ixberex.ipdms.services.entity.AbstractEntityCRUDService;
import com.ixberex.ipdms.services.entity.IListaOpcoesService;
import com.ixberex.ipdms.services.entity.dto.listaopcoes.ListaOpcoesDTO;
import com.ixberex.ipdms.services.entity.dto.listaopcoes.OpcaoDTO;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;
import com.ixberex.ipdms.services.entity.translate.ListaOpcoesDTOTranslator;
import com.ixberex.ipdms.services.exception.ObjectNotEligibleForRemovalException;

import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ListaOpcoesCRUDService extends AbstractEntityCRUDService<Long, ListaOpcoes> implements IListaOpcoesService {

    private static final Log log = LogFactory.getLog(ListaOpcoesCRUDService.class);
    private IListaOpcoesRepository listaOpcoesRepository;
    private IOpcaoRepository opcaoRepository;

    public ListaOpcoesCRUDService(EntityDTOTranslator translator, IListaOpcoesRepository listaOpcoesRepository,
            IOpcaoRepository opcaoRepository) {
        super(translator);
        this.listaOpcoesRepository = listaOpcoesRepository;
        this.opcaoRepository = opcaoRepository;
    }

    private IListaOpcoesRepository getListaOpcoesRepository() {
        return listaOpcoesRepository;
    }

    private IOpcaoRepository getOpcaoRepository() {
        return opcaoRepository;
    }

    @Override
    protected boolean removeEntity(Object entity) {
        ListaOpcoes listaOpcoes = (ListaOpcoes) entity;
        getListaOpcoesRepository().delete(listaOpcoes);
        return true;
    }

    @Override
    protected List<ListaOpcoes> getAllEntities() {
        return getListaOpcoesRepository().getAll();
    }

    @Override
    protected ListaOpcoes getEntity(Long id) {
        return getListaOpcoesRepository().get(id);
    }

    @Override
    protected void checkIfObjectIsEligibleForRemoval(Object entity) throws ObjectNotEligibleForRemovalException {
        ListaOpcoes listaOpcoes = (ListaOpcoes) entity;
        if (listaOpcoes.getEtapaAssociada() != null) {
            throw new ObjectNotEligibleForRemovalException(listaOpcoes, "The ListaOpcoes has etapas associated");
        }
        if (listaOpcoes.getProcessoAssociado() != null) {
            throw new ObjectNotEligibleForRemovalException(listaOpcoes, "The ListaOpcoes has processos associated");
        }
        if (listaOpcoes.getVarianteAssociada() != null) {
            throw new ObjectNotEligibleForRemovalException(listaOpcoes, "The ListaOpcoes has variantes associated");
        }

    }

    protected Long getIdFromDTO(ListaOpcoesDTO dto) {
        // A null id in the DTO gives a NullPointerException here.
        return dto.getId().longValue();
    }

    @Override
    protected ListaOpcoes saveEntityAndRelationsStrategy(ListaOpcoes entity) {
        // create and update hand the entity on; the saving is done by the overload taking the DTO
        return entity;
    }

    /**
     * Saves the ListaOpcoes and replaces its opcoes with those of the DTO.
     */
    protected Object saveEntityAndRelationsStrategy(Object entity, ListaOpcoesDTO dto) {
        // The list is saved before its items so that each Opcao is linked to a stored list.
        ListaOpcoes listaOpcoes = (ListaOpcoes) entity;
        this.getListaOpcoesRepository().save(listaOpcoes);
        // Existing items are only unlinked and dropped from the collection, not deleted. For
        // example, with items 3 and 5 stored and a DTO holding items 5 and 0, item 3 is left with
        // no list, item 5 is merged and re-added, and a new item is created, leaving two.
        if (listaOpcoes.getOpcoes() != null) {
            for (Opcao opcao : listaOpcoes.getOpcoes()) {
                opcao.setListaOpcoes(null);
            }
            listaOpcoes.getOpcoes().clear();
        }
        // dto.getOpcoes() must not be null; an empty list leaves the ListaOpcoes with no items.
        for (OpcaoDTO opcaoDTO : dto.getOpcoes()) {
            Opcao opcao = null;
            // An id of null or 0 marks a new item; any other id is loaded and has the DTO merged
            // into it.
            if (opcaoDTO.getId() != null && opcaoDTO.getId().intValue() != 0) {
                // object already exists
                opcao = this.getOpcaoRepository().get(opcaoDTO.getId().longValue());
                this.getLog().debug("Opcoes alread exists. It will be loaded");
                this.getListaOpcoesTranslator().mergeDTOIntoOpcao(opcao, opcaoDTO);
            } else {
                // new object
                this.getLog().debug("Opcoes is new. Object will be created");
                opcao = this.getListaOpcoesTranslator().toOpcao(opcaoDTO);
            }
            opcao.setListaOpcoes(listaOpcoes);
            this.getOpcaoRepository().save(opcao);
            // update list

            listaOpcoes.addOpcao(opcao);
        }

        return listaOpcoes;
    }

    @Override
    protected Log getLog() {
        return log;
    }

    @Override
    protected Class<?> getType() {
        return ListaOpcoes.class;
    }

    private ListaOpcoesDTOTranslator getListaOpcoesTranslator() {
        // The cast fails with ClassCastException unless the constructor received a
        // ListaOpcoesDTOTranslator.
        return (ListaOpcoesDTOTranslator) this.getTranslator();
    }

    public ListaOpcoesDTO updateDTO(ListaOpcoesDTO t) {
        ListaOpcoes entity = (ListaOpcoes) getTranslator().toEntity(t);
        ListaOpcoes updated = update(entity);
        // The item rebuild runs on the instance returned by update, and the DTO is translated from
        // that instance afterwards, so the result carries the rebuilt items.
        saveEntityAndRelationsStrategy(updated, t);
        ListaOpcoesDTO result = (ListaOpcoesDTO) getTranslator().toDTO(updated);
        return result;
    }

    public Set<ListaOpcoesDTO> readAllDTO() {
        List<ListaOpcoes> entities = getAllEntities();
        return (Set<ListaOpcoesDTO>) toSetDTO(entities);
    }

    public ListaOpcoesDTO readDTO(Long id) {
        ListaOpcoes entity = read(id);
        ListaOpcoesDTO result = (ListaOpcoesDTO) getTranslator().toDTO(entity);
        return result;
    }

    public ListaOpcoesDTO createDTO(ListaOpcoesDTO t) {
        ListaOpcoes entity = (ListaOpcoes) getTranslator().toEntity(t);
        ListaOpcoes created = create(entity);
        saveEntityAndRelationsStrategy(created, t);
        ListaOpcoesDTO result = (ListaOpcoesDTO) getTranslator().toDTO(created);
        return result;
    }

}
