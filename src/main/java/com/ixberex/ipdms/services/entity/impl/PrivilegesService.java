/*
 * Reads and replaces the privileges held by a collaborator, an Etapa and a Modulo. Each public
 * method first loads its owner by key and throws ServiceException when it is missing. It then
 * either maps the owner's privileges to DTOs with the Dozer mapper, or rebuilds them from DTOs and
 * saves the owner. Incoming DTOs are resolved back to stored OrganicaFuncao entities through the
 * organica-funcao repository, using their organica and funcao ids. The public methods are marked
 * @Transactional, so the load, change and save of one call are meant to share a Spring
 * transaction.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.IEtapaRepository;
import com.ixberex.ipdms.persistence.repository.IModuloRepository;
import com.ixberex.ipdms.persistence.repository.IOrganicaFuncaoRepository;
import com.ixberex.ipdms.services.ServiceException;
import com.ixberex.ipdms.services.entity.IPrivilegesService;
import com.ixberex.ipdms.services.entity.dto.organica.ColOrganicaFuncaoDTO;
import com.ixberex.ipdms.services.entity.dto.organica.OrganicaFuncaoDTO;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.dozer.Mapper;
import org.springframework.transaction.annotation.Transactional;

public class PrivilegesService implements IPrivilegesService {


    /**
     * The Dozer mapper is used only for the entity-to-DTO direction; the reverse direction is
     * built by hand with repository lookups.
     */
    private Mapper mapper;

	private IOrganicaFuncaoRepository organicaFuncaoRepository;
	private IColaboradorRepository colaboradorRepository;
	private IEtapaRepository etapaRepository;
	private IModuloRepository moduloRepository;


    public PrivilegesService(Mapper mapper,
            IOrganicaFuncaoRepository organicaFuncaoRepository,
            IColaboradorRepository colaboradorRepository, IEtapaRepository etapaRepository,
            IModuloRepository moduloRepository) {
        this.mapper = mapper;
        this.organicaFuncaoRepository = organicaFuncaoRepository;
        this.colaboradorRepository = colaboradorRepository;
        this.etapaRepository = etapaRepository;
        this.moduloRepository = moduloRepository;
    }

	@Override
    @Transactional
    public Set<ColOrganicaFuncaoDTO> getUserPrivileges(int numeroConteudo, int versaoConteudo) {
	    ColaboradorInfo colaborador = getColaborador(numeroConteudo, versaoConteudo);
	    // Returns null instead of an empty set when the collaborator has no permissions.
	    return toColOrganicaFuncaoDTOSet(colaborador.getPermissoesColaborador());
    }

	@Override
    @Transactional
    public void setUserPrivileges(int numeroConteudo, int versaoConteudo, Collection<ColOrganicaFuncaoDTO> dto) {
	    ColaboradorInfo colaborador = getColaborador(numeroConteudo, versaoConteudo);
	    // The whole privilege set is replaced, not merged, so a null or empty dto collection
	    // leaves the collaborator with no privileges.
	    colaborador.setPrivileges(toColOrganicaFuncaoSet(dto, colaborador));
        // The id of the logged-in user is read from the session context bean and passed to
        // saveLegacy together with the collaborator.
        int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
        colaboradorRepository.saveLegacy(colaborador, currentUser );
    }

	/**
	 * Shared lookup for both collaborator methods. A missing key pair becomes a ServiceException
	 * whose message carries both numbers, e.g. "Colaborador 12:3 not found!".
	 */
	private ColaboradorInfo getColaborador(int numeroConteudo, int versaoConteudo) {
	    ColaboradorInfo colaborador = colaboradorRepository.get(numeroConteudo, versaoConteudo);
	    if (colaborador==null) {
	        throw new ServiceException("Colaborador " + numeroConteudo + ":"+versaoConteudo + " not found!");
	    }
	    return colaborador;
    }


	@Override
    @Transactional
    public Set<OrganicaFuncaoDTO> getEtapaPrivileges(int numeroConteudo, int versaoConteudo) {
	    Etapa etapa = getEtapa(numeroConteudo, versaoConteudo);
	    return toOrganicaFuncaoDTOSet(etapa.getPrivileges());
    }

	@Override
    @Transactional
    public void setEtapaPrivileges(int numeroConteudo, int versaoConteudo, Collection<OrganicaFuncaoDTO> dto) {
	    Etapa etapa = getEtapa(numeroConteudo, versaoConteudo);
	    // The existing collection is cleared and refilled in place rather than swapped for a new
	    // one, so the Etapa keeps the same collection object. A null or empty dto list leaves it
	    // empty.
	    etapa.getPrivileges().clear();
	    etapa.getPrivileges().addAll(toPrivilegesSet(dto));
	    etapaRepository.save(etapa);
    }


    private Etapa getEtapa(int numeroConteudo, int versaoConteudo) {
        Etapa etapa = etapaRepository.get(numeroConteudo, versaoConteudo);
        if (etapa==null) {
            throw new ServiceException("Etapa " + numeroConteudo + ":"+versaoConteudo + " not found!");
        }
        return etapa;
    }


	@Override
    @Transactional
    public Set<OrganicaFuncaoDTO> getModuloPrivileges(long id) {
	    Modulo modulo = getModulo(id);
	    return toOrganicaFuncaoDTOSet(modulo.getPrivileges());
    }

	@Override
    @Transactional
    public void setModuloPrivileges(long id, Collection<OrganicaFuncaoDTO> dto) {
	    Modulo modulo = getModulo(id);
	    // Uses the same in-place clear and refill as for Etapa, then saves the module.
	    modulo.getPrivileges().clear();
	    modulo.getPrivileges().addAll(toPrivilegesSet(dto));
        moduloRepository.save(modulo);
    }


    private Modulo getModulo(long id) {
        Modulo modulo = moduloRepository.get(id);
        if (modulo==null) {
            throw new ServiceException("Modulo " + id + " not found!");
        }
        return modulo;
    }



    // helpers

    private Set<OrganicaFuncaoDTO> toOrganicaFuncaoDTOSet(Set<IpdmsPrivilege> organicasFuncao) {
        // Null or empty input gives null. Otherwise each privilege is mapped to an
        // OrganicaFuncaoDTO, and equal DTOs are kept once.
        if (CollectionUtils.isNotEmpty(organicasFuncao)) {
            Set<OrganicaFuncaoDTO> resultDTO = new HashSet<OrganicaFuncaoDTO>();
            for (IpdmsPrivilege organicaFuncao : organicasFuncao) {
                resultDTO.add(mapper.map(organicaFuncao,
                        OrganicaFuncaoDTO.class));
            }
            return resultDTO;
        }
        return null;
    }

    private Set<ColOrganicaFuncaoDTO> toColOrganicaFuncaoDTOSet(Set<ColOrganicaFuncao> organicasFuncao) {
        if (CollectionUtils.isNotEmpty(organicasFuncao)) {
            Set<ColOrganicaFuncaoDTO> resultDTO = new HashSet<ColOrganicaFuncaoDTO>();
            for (ColOrganicaFuncao organicaFuncao : organicasFuncao) {
                resultDTO.add(mapper.map(organicaFuncao, ColOrganicaFuncaoDTO.class));
            }
            return resultDTO;
        }
        return null;
    }

    private Set<IpdmsPrivilege> toPrivilegesSet(Collection<OrganicaFuncaoDTO> dto) {
        // Unlike the DTO converters, this returns an empty set for null or empty input, which the
        // setters rely on so that addAll never receives null.
        if (!CollectionUtils.isEmpty(dto)) {
            Set<IpdmsPrivilege> resultSet = new HashSet<IpdmsPrivilege>();
            for (OrganicaFuncaoDTO organicaFuncaoDTO : dto) {
                resultSet.add(toPrivilege(organicaFuncaoDTO));
            }
            return resultSet;
        }
        return new HashSet<IpdmsPrivilege>();
    }

    private Set<IpdmsPrivilege> toColOrganicaFuncaoSet(Collection<ColOrganicaFuncaoDTO> dto, ColaboradorInfo colaborador) {
        // Always returns a set, empty when dto is null or empty. Each element is a new
        // ColOrganicaFuncao tied to the given collaborator.
        Set<IpdmsPrivilege> resultSet = new HashSet<IpdmsPrivilege>();
        if (CollectionUtils.isNotEmpty(dto)) {
            for (ColOrganicaFuncaoDTO organicaFuncaoDTO : dto) {
                resultSet.add(toColOrganicaFuncao(organicaFuncaoDTO, colaborador));
            }
        }
        return resultSet;
    }

    private OrganicaFuncao toPrivilege(OrganicaFuncaoDTO dto) {
        // Looks up the stored entity by the DTO's organica id and funcao id; no new entity is
        // created here.
        OrganicaFuncao organicaFuncao = organicaFuncaoRepository.get(dto.getOrganica().getId(), dto.getFuncao().getId());
        return organicaFuncao;
    }

    private ColOrganicaFuncao toColOrganicaFuncao(ColOrganicaFuncaoDTO dto, ColaboradorInfo colaborador) {
        // Builds a new link row whose composite Id takes the organica and funcao ids from the DTO.
        // toPrivilege accepts the ColOrganicaFuncaoDTO because it is an OrganicaFuncaoDTO.
        ColOrganicaFuncao colOrganicaFuncao = new ColOrganicaFuncao();
        colOrganicaFuncao.setId(new ColOrganicaFuncao.Id());
        colOrganicaFuncao.getId().setIdOrganica(dto.getOrganica().getId());
        colOrganicaFuncao.getId().setIdFuncao(dto.getFuncao().getId());
        OrganicaFuncao organicaFuncao = toPrivilege(dto);
        colOrganicaFuncao.setOrganicaFuncao(organicaFuncao);
        // Organica and funcao are copied from the stored OrganicaFuncao, while inicio and fim come
        // from the DTO.
        colOrganicaFuncao.setOrganica(organicaFuncao.getOrganica());
        colOrganicaFuncao.setFuncao(organicaFuncao.getFuncao());
        colOrganicaFuncao.setInicio(dto.getInicio());
        colOrganicaFuncao.setFim(dto.getFim());
        colOrganicaFuncao.setColaborador(colaborador);
        return colOrganicaFuncao;
    }



}
