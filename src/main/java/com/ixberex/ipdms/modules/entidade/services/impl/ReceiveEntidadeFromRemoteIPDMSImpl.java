/*
 * Shared receive flow for entidades sent by a remote IPDMS: saveIntoLocalObject checks the remote
 * object, copies it onto the local one and saves it. The check resolves what the remote graph
 * references against local data (the country, the subtype lookups, the address manipulators,
 * relation roles and related entidades). As a result, when copyToLocalObject moves the collections
 * across, they already point at local records. Subclasses supply the subtype-specific check and
 * copy.
 */
package com.ixberex.ipdms.modules.entidade.services.impl;

import com.ixberex.ipdms.domain.business.config.ILocalSystemIdentifier;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.exception.IncompatibleIpdmsConfigurationException;
import com.ixberex.ipdms.integration.ipdms.service.impl.ReceiveObjectFromRemoteIPDMSImpl;
import com.ixberex.ipdms.integration.ipdms.transformer.IObjectManipulator;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeRelationRole;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeWithRole;
import com.ixberex.ipdms.modules.entidade.domain.IMoradaEntidade;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRelationRoleRepository;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.modules.entidade.util.EntidadeUtil;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public abstract class ReceiveEntidadeFromRemoteIPDMSImpl<T extends Entidade> extends ReceiveObjectFromRemoteIPDMSImpl<T> {

	private final IEntidadeRelationRoleRepository roleRepository;
	/**
	 * Keyed by the exact runtime class of each address; see checkMoradaCompatibility.
	 */
	private final Map<Class<? extends IMoradaEntidade>, IObjectManipulator<IMoradaEntidade>> moradaManipulators;
	private final IEntidadeRepository repository;
	private final EntidadeUtil util;
	
	public ReceiveEntidadeFromRemoteIPDMSImpl(ILocalSystemIdentifier systemIdentifier, IEntidadeRepository repository,
			IEntidadeRelationRoleRepository roleRepository,
			Map<Class<? extends IMoradaEntidade>, IObjectManipulator<IMoradaEntidade>> moradaManipulators,
			EntidadeUtil entidadeUtil) {
		super(systemIdentifier);
		this.repository = repository;
		this.roleRepository = roleRepository;
		this.moradaManipulators = moradaManipulators;
		this.util = entidadeUtil;
	}

	protected IEntidadeRepository getRepository() {
		return repository;
	}
	
	protected EntidadeUtil getUtil() {
		return util;
	}
	
	@Override
	protected void saveIntoLocalObject(T localObject, T remoteObject) throws GenericInteropException {
		// The check must come before the copy, because it rewrites the remote relations to point
		// at local roles and entidades, and the copy then adds those relations to the local
		// object. A failing check throws before anything is copied or saved.
		checkCompatibility(remoteObject);
		copyToLocalObject(localObject, remoteObject);
		repository.save(localObject);
	}
	
	/**
	 * Copies the common fields first, then the subtype fields, then clears the local address and
	 * relation collections through the repository and refills them from the remote ones. The
	 * result mirrors the remote object instead of merging with it.
	 */
	protected void copyToLocalObject(T localObject, T remoteObject) {
		localObject.setNome(remoteObject.getNome());
		localObject.setNif(remoteObject.getNif());
		localObject.setSiglaPais(remoteObject.getSiglaPais());
		localObject.setDescricaoPais(remoteObject.getDescricaoPais());
		localObject.setTelefone1(remoteObject.getTelefone1());
		localObject.setTelefone2(remoteObject.getTelefone2());
		localObject.setTelemovel(remoteObject.getTelemovel());
		localObject.setFax(remoteObject.getFax());
		localObject.setEmail(remoteObject.getEmail());
		localObject.setIdExterno(remoteObject.getIdExterno());
		
		localObject.setActiva(remoteObject.isActiva());
		
		copyToLocalObjectSpecific(localObject, remoteObject);

		repository.clearCollections(localObject);
		localObject.addAllMoradas(remoteObject.getMoradas());
		localObject.addAllEntidadeRelations(remoteObject.getEntidadeRelations());
	}

	protected abstract void copyToLocalObjectSpecific(T localObject, T remoteObject);

	private void checkCompatibility(T entidade) throws GenericInteropException {
		repository.evictDeep(entidade);
		try {
			// The country and subtype lookups work only as checks. A NullPointerException from
			// either is turned into an IncompatibleIpdmsConfigurationException, while errors from
			// the address and relation checks below propagate unchanged.
			if (StringUtils.isNotEmpty(entidade.getSiglaPais())) {
				util.getPais(entidade.getSiglaPais());
			}
			checkSpecificCompatibility(entidade);
		} catch (NullPointerException e) {
			throw new IncompatibleIpdmsConfigurationException(e.getMessage(), e);
		}
		// Null collections are skipped; addresses and relations are checked in order, and the
		// first failure stops the rest.
		if (entidade.getMoradas() != null) {
			for (IMoradaEntidade morada : entidade.getMoradas()) {
				checkMoradaCompatibility(morada);
			}
		}
		if (entidade.getEntidadeRelations() != null) {
			for (EntidadeWithRole entidadeRel : entidade.getEntidadeRelations()) {
				checkEntidadeRelationCompatibility(entidadeRel);
			}
		}
	}
	
	@Override
	protected boolean checkPreConditions(Entidade entidade) {
		if (entidade.getEntidadeRelations() != null) {
			for (EntidadeWithRole entidadeRel : entidade.getEntidadeRelations()) {
				Entidade relationEntidade = repository.getByUUID(entidadeRel.getId().getEntidadeRelation().getUuid());
				if (relationEntidade == null) {
					return false;
				}
			}
		}
		return true;
	}

	protected abstract void checkSpecificCompatibility(T entidade);
	
	private void checkMoradaCompatibility(IMoradaEntidade morada) throws GenericInteropException {
		// The lookup uses the exact class, so a subclass of a registered address type with no
		// entry of its own throws IllegalArgumentException.
		IObjectManipulator<IMoradaEntidade> m = moradaManipulators.get(morada.getClass());
		if (m == null) {
			throw new IllegalArgumentException("There is no MoradaManipulator for type " + morada.getClass());
		}
		m.manipulate(morada);
	}
	
	private void checkEntidadeRelationCompatibility(EntidadeWithRole entidadeRel) throws IncompatibleIpdmsConfigurationException {
		// The role is matched by sigla, and if none exists locally the remote role is stored as a
		// new local one. In both cases the relation's id is pointed at the local role and at the
		// local related entidade, and the method throws if that entidade is absent.
		EntidadeRelationRole roleBySigla = roleRepository.getBySigla(entidadeRel.getId().getRole().getSigla());
		if(roleBySigla == null) {
			roleBySigla = saveEntidadeRelationRoleLocally(entidadeRel.getId().getRole());
		}
		entidadeRel.getId().setRole(roleBySigla);
		Entidade relationEntidade = repository.getByUUID(entidadeRel.getId().getEntidadeRelation().getUuid());
		if (relationEntidade == null) {
			throw new IncompatibleIpdmsConfigurationException("There is no entidade for the relation with the uuid " + entidadeRel.getId().getEntidadeRelation().getUuid() + " in this local system");
		}
		entidadeRel.getId().setEntidadeRelation(relationEntidade);
	}
	
	private EntidadeRelationRole saveEntidadeRelationRoleLocally(EntidadeRelationRole role) {
		role.setId(0L);
		roleRepository.save(role);
		return role;
	}

	@Override
	protected T getLocalSystemObjectVersion(Entidade remoteObject) {
		return (T) repository.getByUUID(remoteObject.getUuid());
	}

}
