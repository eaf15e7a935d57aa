/*
 * Receives an Organica from a remote IPDMS and merges it into the local entity with the same UUID.
 * saveIntoLocalObject first runs checkCompatibility, which evicts the received graph, swaps its
 * parent, responsavel and funcoes for entities loaded locally by UUID, and empties its childs.
 * copyToLocalObject then copies scalar fields and those swapped references onto the local object,
 * which is saved.
 */
package com.ixberex.ipdms.services.domain.organica;

import com.ixberex.ipdms.domain.business.config.ILocalSystemIdentifier;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.service.impl.ReceiveObjectFromRemoteIPDMSImpl;
import com.ixberex.ipdms.persistence.repository.IFuncaoRepository;
import com.ixberex.ipdms.persistence.repository.IOrganicaRepository;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReceiveOrganica extends ReceiveObjectFromRemoteIPDMSImpl<Organica> {

	private final IOrganicaRepository repository;
	private final IFuncaoRepository funcaoRepository;

	public ReceiveOrganica(ILocalSystemIdentifier systemIdentifier, IOrganicaRepository repository,
			IFuncaoRepository funcaoRepository) {
		super(systemIdentifier);
		this.repository = repository;
		this.funcaoRepository = funcaoRepository;
	}

	private static final Log log = LogFactory.getLog(ReceiveOrganica.class);

	@Override
	protected Organica getLocalSystemObjectVersion(Organica remoteObject) {
		return this.repository.getByUUID(remoteObject.getUuid());
	}

	@Override
	protected void saveIntoLocalObject(Organica localObject, Organica remoteObject) throws GenericInteropException {
		// Must run before copyToLocalObject, because that method copies the parent, responsavel
		// and funcoes references as they stand; without the swap the local object would point at
		// the evicted remote instances.
		checkCompatibility(remoteObject);
		copyToLocalObject(localObject, remoteObject);
		this.repository.save(localObject);

	}

	// Detaches the remote object graph and replaces its references with the local persistent entities
	private void checkCompatibility(Organica org) {
		this.repository.evict(org);

		if (org.getParent() != null) {
			this.repository.evict(org.getParent());
			// The remote parent is evicted first, then replaced by the instance loaded by its
			// UUID, so the reference that gets copied is a local one.
			org.setParent(this.repository.loadByUUID(org.getParent().getUuid()));
		}
		if (org.getResponsavel() != null) {
			this.funcaoRepository.evict(org.getResponsavel());
			org.setResponsavel(this.funcaoRepository.loadByUUID(org.getResponsavel().getUuid()));
		}

		if (org.getChilds() != null) {
			for (Organica o : org.getChilds()) {
				this.repository.evict(o);
			}
			// Remote children are evicted and dropped; copyToLocalObject never copies childs, so
			// the local object's children are left as they are.
			org.getChilds().clear();
		}

		if (org.getFuncoes() != null) {
			// Builds a new set of locally loaded Funcao instances, one per remote UUID, instead of
			// editing the remote collection in place.
			Set<Funcao> funcoes = new HashSet<Funcao>();
			for (Funcao f : org.getFuncoes()) {
				this.funcaoRepository.evict(f);
				funcoes.add(this.funcaoRepository.loadByUUID(f.getUuid()));
			}
			org.setFuncoes(funcoes);
		}
	}

	private void copyToLocalObject(Organica localObject, Organica remoteObject) {
		localObject.setDesignacao(remoteObject.getDesignacao());
		localObject.setSigla(remoteObject.getSigla());
		localObject.setIdExterno(remoteObject.getIdExterno());
		localObject.setTelefone(remoteObject.getTelefone());
		localObject.setFax(remoteObject.getFax());
		localObject.setEmail(remoteObject.getEmail());
		localObject.setActive(remoteObject.isActive());

		// The local funcoes collection is emptied before the reference is replaced by the remote
		// object's set.
		if (localObject.getFuncoes() != null) {
			localObject.getFuncoes().clear();
		}
		// After checkCompatibility these references hold local entities loaded by UUID, not the
		// received ones.
		localObject.setFuncoes(remoteObject.getFuncoes());
		localObject.setParent(remoteObject.getParent());
		localObject.setResponsavel(remoteObject.getResponsavel());
	}

	@Override
	protected Log getLog() {
		return log;
	}
}
