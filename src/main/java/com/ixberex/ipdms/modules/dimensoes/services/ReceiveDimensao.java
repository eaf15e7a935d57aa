/*
 * Merges a Dimensao received from a remote IPDMS into the local copy by overriding the hooks of
 * the generic receiver. Those hooks find the latest local version by UUID, create a fresh
 * instance, and merge in saveIntoLocalObject. For a dimension already stored, the merge first
 * prunes levels and values whose UUIDs are gone remotely. It then copies description and
 * designation, saves the dimension, and walks the remote levels in order, updating or creating
 * each one. Each new level is linked to the previous one as its superior, and each new value is
 * linked to its superior through a UUID cache shared for the whole run.
 */
package com.ixberex.ipdms.modules.dimensoes.services;

import com.ixberex.ipdms.domain.business.config.ILocalSystemIdentifier;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.service.impl.ReceiveObjectFromRemoteIPDMSImpl;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.integration.kcms.util.ConteudoHelper;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.modules.dimensoes.persistence.IDimensaoRepository;
import com.ixberex.ipdms.modules.dimensoes.persistence.INivelDimensionalRepository;
import com.ixberex.ipdms.modules.dimensoes.persistence.IValorDimensionalRepository;
import com.ixberex.ipdms.modules.dimensoes.util.DimensaoHelper;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReceiveDimensao extends ReceiveObjectFromRemoteIPDMSImpl<Dimensao> {

	private static final Log LOG = LogFactory.getLog(ReceiveDimensao.class);
	
	/**
	 * The injected repositories serve only for lookups; every save in this class goes through
	 * RepositoryFactory.
	 */
	private final IDimensaoRepository dimensaoRepository;
	private final INivelDimensionalRepository nivelRepository;
	private final IValorDimensionalRepository valorRepository;
	
	public ReceiveDimensao(ILocalSystemIdentifier systemIdentifier, IDimensaoRepository dimensaoRepository,
			INivelDimensionalRepository nivelRepository, IValorDimensionalRepository valorRepository) {
		super(systemIdentifier);
		
		this.dimensaoRepository = dimensaoRepository;
		this.nivelRepository = nivelRepository;
		this.valorRepository = valorRepository;
	}

	@Override
	protected Dimensao createNewInstance(Dimensao object) {
		return (Dimensao) ConteudoEntityFactory.createConteudo(Dimensao.class);
	}

	@Override
	protected Dimensao getLocalSystemObjectVersion(Dimensao remoteObject) {
		// Matches local to remote by UUID, taking the latest local version.
		return dimensaoRepository.getLatestByUUID(remoteObject.getUuid());
	}

	@Override
	protected void saveIntoLocalObject(Dimensao localObject, Dimensao remoteObject) throws GenericInteropException {
		// Pruning runs only when numeroConteudo is positive, that is, for a local object that
		// already has a content number.
		if (localObject.getNumeroConteudo() > 0) {
			LOG.debug("Clean delete objects in remote system");
			
			excludeNiveisAndValoresRemoved(localObject, remoteObject);
		}
		
		localObject.setDescricao(remoteObject.getDescricao());
		localObject.setDesignacao(remoteObject.getDesignacao());
		
		int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
		
		// Only the exact string "S" counts as active; null or any other value takes the inactive
		// branch.
		boolean activo = "S".equals(remoteObject.getActivado());
		
		if (!activo) {
			// An inactive dimension is saved together with its levels only when the local copy has
			// no version yet (null or 0). Otherwise it is only marked inactive through
			// ConteudoHelper, and no save happens in this method.
			if (localObject.getVersaoConteudo() == null || localObject.getVersaoConteudo() == 0) {
				RepositoryFactory.getDimensaoRepository().saveLegacy(localObject, currentUser);
				
				addOrEditNiveisAndValores(localObject, remoteObject);
			}
			
			ConteudoHelper.inactiva(localObject);
			
		} else {
			ConteudoHelper.activa(localObject);
			// The dimension is saved before addOrEditNiveisAndValores, which sets it as each
			// level's dimension and then saves the levels.
			RepositoryFactory.getDimensaoRepository().saveLegacy(localObject, currentUser);
			LOG.debug("Dimensao Saved. Saving NivelDimensional and ValorDimensional objects");
			
			addOrEditNiveisAndValores(localObject, remoteObject);
		}
	}
	
	@Override
	protected Log getLog() {
		return LOG;
	}
	
	/**
	 * Removes every local level whose UUID is absent from the remote dimension's collected UUIDs,
	 * and every absent value of the levels that remain. The same set is checked for both. Removal
	 * goes through the ListIterator, walked backwards, and the values' Iterator, so the traversal
	 * stays valid while elements are dropped.
	 */
	private void excludeNiveisAndValoresRemoved(Dimensao local, Dimensao remote) {
		Set<UUID> remoteUUIDs = DimensaoHelper.collectUUIDFromDimensao(remote);
		
		ListIterator<NivelDimensional> niveis = local.getNiveis().listIterator(local.getNiveis().size());
		
		// Search for any NivelDimensional issue
		while (niveis.hasPrevious()) {
			NivelDimensional previous = niveis.previous();
			
			if (remoteUUIDs.contains(previous.getUuid())) {
				LOG.debug("Nivel " + previous + " still exists in the remote system. Checking valores...");
				
				Iterator<ValorDimensional> iterator = previous.getValoresDimensionais().iterator();
				// The niveldimensional still exists in the remote system. Search for any ValorDimensional issue
				while (iterator.hasNext()) {
					ValorDimensional valor = iterator.next();
					
					
					LOG.debug("Check if valor " + valor.getUuid() + " still exists in the remote system");
					
					// The valordimensional was deleted from the remote system. Remove it from the local object as well
					if (!remoteUUIDs.contains(valor.getUuid())) {
						LOG.debug("Valor " + valor.getUuid() + " was deleted in the remote system");
						
						iterator.remove();
					}
				}
				
			} else {
				LOG.debug("Nivel " + previous + " was deleted from the remote system");
				
				// The niveldimensional was deleted from the remote system. Remove it from the local object as well
				niveis.remove();
			}
		}
	}
	
	/**
	 * Matches remote levels to local ones by UUID: an existing level is looked up in the local
	 * list by the remote level's UUID.
	 */
	private void addOrEditNiveisAndValores(Dimensao localObject, Dimensao remoteObject) {
		// Shared across every level of this run, so a value can find its superior among values
		// handled at earlier levels or earlier in the same level.
		Map<UUID, ValorDimensional> cacheValor = new HashMap<UUID, ValorDimensional>();
		
		Set<UUID> localUUIDs = DimensaoHelper.collectUUIDFromDimensao(localObject);
		
		// Holds the level handled in the previous iteration. New levels take it as nivelSuperior,
		// so the first remote level gets null.
		NivelDimensional parent = null;
		
		// Iterating over the nivel and checking for valorDimensional objects
		for (int i = 0; i < remoteObject.getNiveis().size(); i++) {
			LOG.debug("Iterating over the nivel with index " + i);
			
			NivelDimensional rNivel = remoteObject.getNiveis().get(i);
			NivelDimensional lNivel = null;
			
			if (localUUIDs.contains(rNivel.getUuid())) {
				LOG.debug("Nivel " + rNivel.getUuid() + " exists in the local system");
				
				lNivel = findNivelByUuid(localObject, rNivel.getUuid());
				
				// Fields are copied into an existing level only when DimensaoHelper reports a
				// difference.
				if (DimensaoHelper.isNotEqual(lNivel, rNivel)) {
					DimensaoHelper.copyValues(lNivel, rNivel);
				}
				
			} else {
				LOG.debug("Nivel " + rNivel.getUuid() + " doesn't exists! Create new niveldimensional");
				
				lNivel = (NivelDimensional) ConteudoEntityFactory.createConteudo(NivelDimensional.class);
				
				lNivel.setUuid(rNivel.getUuid());
				lNivel.setNivelSuperior(parent);
				// ordem is one-based: the remote level at index 0 becomes order 1, and index 2
				// becomes order 3.
				lNivel.setOrdem(i + 1);
				lNivel.setValoresDimensionais(new HashSet<ValorDimensional>());
				
				DimensaoHelper.copyValues(lNivel, rNivel);
			}
			
			// The value set is replaced with an empty set for existing and new levels alike before
			// saving. syncronizeValores then adds values to the level reloaded from the
			// repository.
			lNivel.setValoresDimensionais(new HashSet<ValorDimensional>());
			lNivel.setDimensao(localObject);
			
			int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
			RepositoryFactory.getNivelDimensionalRepository().saveLegacy(lNivel, currentUser);
			
			LOG.debug("Saved NivelDimensional " + lNivel.getUuid());
			
			syncronizeValores(lNivel, rNivel, cacheValor);
			
			// Set after the save, so the next new level links to this saved level.
			parent = lNivel;
		}
	}
	
	/**
	 * Reloads the saved level by its content number. For each remote value marked "S" it either
	 * links the existing local value with the same UUID or creates, copies and saves a new one;
	 * other values are skipped. A superior resolves only if it is already in cacheValor; otherwise
	 * HashMap.get yields null and the new value gets no superior. The result therefore depends on
	 * the order in which values are iterated.
	 */
	private void syncronizeValores(NivelDimensional local, NivelDimensional remote, Map<UUID, ValorDimensional> cacheValor) {
		LOG.debug("Syncronizing ValoresDimensionais for NivelDimensional " + local.getUuid());
		
		// After this reassignment, values are added to the reloaded level, not to the instance the
		// caller passed in.
		local = nivelRepository.getLatest(local.getNumeroConteudo());
		
		for (ValorDimensional remoteValor : remote.getValoresDimensionais()) {
			if (remoteValor.getActivado().equals("S")) {
				ValorDimensional localValor = valorRepository.getLatestByUUID(remoteValor.getUuid());
				
				if (localValor != null) {
					LOG.debug("ValorDimensional " + localValor.getUuid() + " exists");
					
					local.getValoresDimensionais().add(localValor);
					cacheValor.put(localValor.getUuid(), localValor);
					
				} else {
					LOG.debug("ValorDimensional " + remoteValor.getUuid() + " doesn't exist! Create new");
					
					localValor = (ValorDimensional) ConteudoEntityFactory.createConteudo(ValorDimensional.class);
					
					localValor.setNivelDimensional(local);
					localValor.setUuid(remoteValor.getUuid());
					
					DimensaoHelper.copyValues(localValor, remoteValor);
					
					if (remoteValor.getValorDimSuperior() != null) {
						// Resolves through the cache of values found or created in this run.
						localValor.setValorDimSuperior(cacheValor.get(remoteValor.getValorDimSuperior().getUuid()));
					}
					
					localValor.setChanged(remoteValor.getChanged());
					localValor.markChangedSet();
					
					saveValor(localValor, cacheValor);
				}
			}
		}
	}
	
	/**
	 * Linear scan of the dimension's levels. It returns the first level with an equal UUID, or
	 * null if none matches; uuid must be non-null because equals is called on it.
	 */
	private NivelDimensional findNivelByUuid(Dimensao dimensao, UUID uuid) {
		for (NivelDimensional nivel : dimensao.getNiveis()) {
			if (uuid.equals(nivel.getUuid())) {
				return nivel;
			}
		}
		return null;
	}
	
	/**
	 * Saves under the current session user, then caches the value by UUID so later values in the
	 * same run can resolve it as their superior.
	 */
	private void saveValor(ValorDimensional valor, Map<UUID, ValorDimensional> cache) {
		int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
		RepositoryFactory.getValorDimensionalRepository().saveLegacy(valor, currentUser);
		
		LOG.debug("Saved ValorDimensional " + valor.getUuid());
		
		cache.put(valor.getUuid(), valor);
	}
	
}
