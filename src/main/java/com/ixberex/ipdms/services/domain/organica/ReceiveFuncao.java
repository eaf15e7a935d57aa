/*
 * Receives a Funcao from a remote IPDMS and applies it to the local copy through the
 * ReceiveObjectFromRemoteIPDMSImpl hooks. The local match is found by UUID; the incoming fields
 * are then copied onto it and saved through IFuncaoRepository.
 */
package com.ixberex.ipdms.services.domain.organica;

import com.ixberex.ipdms.domain.business.config.ILocalSystemIdentifier;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.service.impl.ReceiveObjectFromRemoteIPDMSImpl;
import com.ixberex.ipdms.persistence.repository.IFuncaoRepository;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReceiveFuncao extends ReceiveObjectFromRemoteIPDMSImpl<Funcao> {

	private static final Log LOG = LogFactory.getLog(ReceiveFuncao.class);

	private final IFuncaoRepository repository;

	public ReceiveFuncao(ILocalSystemIdentifier systemIdentifier, IFuncaoRepository repository) {
		super(systemIdentifier);
		this.repository = repository;
	}

	@Override
	protected Funcao getLocalSystemObjectVersion(Funcao remoteObject) {
		return this.repository.getByUUID(remoteObject.getUuid());
	}

	@Override
	protected void saveIntoLocalObject(Funcao localObject, Funcao remoteObject) throws GenericInteropException {
		// Evicts the received instance so the repository tracks only localObject, into which
		// title, description, sigla and active flag are copied before it is saved.
		this.repository.evict(remoteObject);
		localObject.setTitulo(remoteObject.getTitulo());
		localObject.setDescricao(remoteObject.getDescricao());
		localObject.setSigla(remoteObject.getSigla());
		localObject.setActiva(remoteObject.isActiva());
		this.repository.save(localObject);
	}

	@Override
	protected Log getLog() {
		return LOG;
	}
}
