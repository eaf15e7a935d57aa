/*
 * Applies a colaborador received from a remote IPDMS to the local database.
 * getLocalSystemObjectVersion finds the local copy by UUID, and createNewInstance builds an empty
 * one. saveIntoLocalObject rejects a new colaborador whose login already exists, rebinds the
 * remote organica and funcao references to local entities, copies the remote fields and saves.
 * Privileges are rebuilt: the old ones are deleted, and the remote ones are re-keyed to the saved
 * colaborador's content number and version and then saved. A deactivated remote colaborador is
 * first stored if it is new, then marked inactive.
 */
package com.ixberex.ipdms.services.domain.colaborador;

import com.ixberex.ipdms.domain.business.config.ILocalSystemIdentifier;
import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.exception.IncompatibleIpdmsConfigurationException;
import com.ixberex.ipdms.integration.ipdms.service.impl.ReceiveObjectFromRemoteIPDMSImpl;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.IColOrganicaFuncaoRepository;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.IFuncaoRepository;
import com.ixberex.ipdms.persistence.repository.IOrganicaRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.HashSet;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReceiveColaboradorInfo extends ReceiveObjectFromRemoteIPDMSImpl<ColaboradorInfo>{
	private static final Log LOG = LogFactory.getLog(ReceiveColaboradorInfo.class);
	
	private final IColaboradorRepository repository;
	private final IColOrganicaFuncaoRepository privilegeRepository;
	private final IOrganicaRepository organicaRepository;
	private final IFuncaoRepository funcaoRepository;
	
	public ReceiveColaboradorInfo(ILocalSystemIdentifier systemIdentifier, IColaboradorRepository repository,
			IOrganicaRepository organicaRepository, IFuncaoRepository funcaoRepository, IColOrganicaFuncaoRepository privilegeRepository) {
		super(systemIdentifier);
		this.repository = repository;
		this.organicaRepository = organicaRepository;
		this.funcaoRepository = funcaoRepository;
		this.privilegeRepository = privilegeRepository;
	}

	@Override
	protected ColaboradorInfo getLocalSystemObjectVersion(
			ColaboradorInfo remoteObject) {
		// Remote and local copies are matched by UUID, taking the latest local version.
		return repository.getLatestByUUID(remoteObject.getUuid());
	}
	
	@Override
	protected void saveIntoLocalObject(ColaboradorInfo localObject,
			ColaboradorInfo remoteObject) throws GenericInteropException {
		
		// Runs before anything is written, so a login clash aborts the import without any local
		// change.
		checkUniqueLogin(localObject, remoteObject);
		
		checkCompatibility(remoteObject);
		copyToLocalObject(localObject, remoteObject);
		
		// Id of the user currently logged in, passed to every saveLegacy call below.
		int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
		
		// Any value other than S, including null, counts as deactivated.
		boolean activo = "S".equals(remoteObject.getActivado());
		if(!activo){
			// A null or zero content version means no local copy exists yet, so the colaborador
			// and its privileges are first stored through saveLegacy before being switched off.
			if(localObject.getVersaoConteudo() == null || localObject.getVersaoConteudo().intValue() == 0){
				//Local object does not exists
				RepositoryFactory.getColaboradorRepository().saveLegacy(localObject, currentUser);
				savePrivileges(localObject, remoteObject);
			}
			
			//If receives a deactivated object, then set colaborador as deactivated
			localObject.setActivado("N");
			RepositoryFactory.getColaboradorRepository().save(localObject);
			
			return;
		}
			
		// Old privileges are deleted before saving so that the remote set replaces them instead of
		// being merged with them.
		clearOldPrivileges(localObject);
		RepositoryFactory.getColaboradorRepository().saveLegacy(localObject, currentUser);
		savePrivileges(localObject,remoteObject);
		
	}

	private void checkUniqueLogin(ColaboradorInfo localObject,
			ColaboradorInfo remoteObject) throws IncompatibleIpdmsConfigurationException {
		
		// A local object with a null or zero content number is new, and only then is the remote
		// login looked up, so updates to an existing colaborador never trip this check.
		if((localObject.getNumeroConteudo() == null || localObject.getNumeroConteudo() == 0) //Is new
				&& repository.getByLoginIgnoreCase(remoteObject.getLogin()) != null){
			throw new IncompatibleIpdmsConfigurationException("System already contains a Colaborador with login "+remoteObject.getLogin());
		}
	}

	@Override
	protected ColaboradorInfo createNewInstance(ColaboradorInfo object) {
		return (ColaboradorInfo) ConteudoEntityFactory.createConteudo(ColaboradorInfo.class);
	}
	
	private void checkCompatibility(ColaboradorInfo remoteObject){
		// Evicts the remote colaborador and its organica from the repositories, then replaces that
		// organica with the local one loaded by UUID, so the copy made next points at a local
		// entity.
		repository.evict(remoteObject);
		organicaRepository.evict(remoteObject.getOrganicaPrincipal());

		remoteObject.setOrganicaPrincipal(organicaRepository.loadByUUID(remoteObject.getOrganicaPrincipal().getUuid()));
		
		if(CollectionUtils.isNotEmpty(remoteObject.getPermissoesColaborador())){
			// Each remote privilege gets the local organica and funcao with the same UUID, and its
			// composite id is set to their local ids so that the id and the references agree.
			for(ColOrganicaFuncao col : remoteObject.getPermissoesColaborador()){
				privilegeRepository.evict(col);
				col.setOrganica(organicaRepository.getByUUID(col.getOrganica().getUuid()));
				col.getId().setIdOrganica(col.getOrganica().getId());
				col.setFuncao(funcaoRepository.getByUUID(col.getFuncao().getUuid()));
				col.getId().setIdFuncao(col.getFuncao().getId());
			}
		}
	}

	private void copyToLocalObject(ColaboradorInfo localObject,
			ColaboradorInfo remoteObject) {
		
		// Neither the privileges nor the activado flag are copied here.
		localObject.setTitulo(remoteObject.getTitulo());
		localObject.setMoradautilizador(remoteObject.getMoradautilizador());
		localObject.setTelefoneutilizador(remoteObject.getTelefoneutilizador());
		localObject.setTelemovelutilizador(remoteObject.getTelemovelutilizador());
		localObject.setFaxutilizador(remoteObject.getFaxutilizador());
		localObject.setEmail(remoteObject.getEmail());
		localObject.setAnalista(remoteObject.isAnalista());
		localObject.setLogin(remoteObject.getLogin());
		localObject.setPassword(remoteObject.getPassword());
		localObject.setInterno(remoteObject.getInterno());
		localObject.setTohash(remoteObject.getTohash());
		localObject.setSecureConnection(remoteObject.getSecureConnection());
		localObject.setExternalUUID(remoteObject.getExternalUUID());
		localObject.setSuperuser(remoteObject.getSuperuser());
		localObject.setOrganicaPrincipal(remoteObject.getOrganicaPrincipal());
		
	}
	
	private void clearOldPrivileges(ColaboradorInfo colaborador){
		if(CollectionUtils.isNotEmpty(colaborador.getPermissoesColaborador())){
			LOG.info("Removing privileges for colaborador "+colaborador.getId());
			for(ColOrganicaFuncao col : colaborador.getPermissoesColaborador()){
				privilegeRepository.delete(col);
			}
			// Clearing the in-memory set after the deletes stops the colaborador from still
			// referencing removed rows.
			colaborador.getPermissoesColaborador().clear();
		}
	}
	
	private void savePrivileges(ColaboradorInfo savedColaborador, ColaboradorInfo remote){
		
		// Ensures a set exists so that each saved privilege can be added to it.
		if(savedColaborador.getPermissoesColaborador() == null){
			savedColaborador.setPermissoesColaborador(new HashSet<ColOrganicaFuncao>());
		}
		
		if(CollectionUtils.isNotEmpty(remote.getPermissoesColaborador())){
			LOG.info("Saving privileges for colaborador "+savedColaborador.getId());
			
			for(ColOrganicaFuncao privilege : remote.getPermissoesColaborador()){
				// Re-keys the privilege to the saved colaborador, so a colaborador saved as
				// content number 12, version 3 gets privileges whose id holds 12 and 3.
				privilege.getId().setNumeroConteudo(savedColaborador.getId().getNumeroConteudo());
				privilege.getId().setVersaoConteudo(savedColaborador.getId().getVersaoConteudo());
				privilegeRepository.save(privilege);
				savedColaborador.getPermissoesColaborador().add(privilege);
				LOG.info("Saved privilege "+privilege);
			}
		}
	}

	@Override
	protected Log getLog() {
		return LOG;
	}

}
