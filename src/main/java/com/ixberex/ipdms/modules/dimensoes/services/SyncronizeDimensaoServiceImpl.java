/*
 * Provides the dimension-specific parts of the generic synchronizer: the entity name, the list of
 * dimensions to send and the logger. Sending is left to the injected SendObjectToRemoteIPDMS
 * through the base class.
 */
package com.ixberex.ipdms.modules.dimensoes.services;

import com.ixberex.ipdms.integration.ipdms.service.SendObjectToRemoteIPDMS;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.persistence.IDimensaoRepository;
import com.ixberex.ipdms.services.domain.common.SyncronizeEntityServiceImpl;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SyncronizeDimensaoServiceImpl extends SyncronizeEntityServiceImpl<Dimensao> {

	private static final Log log = LogFactory.getLog(SyncronizeDimensaoServiceImpl.class);
	
	private final IDimensaoRepository repository;
	
	public SyncronizeDimensaoServiceImpl(SendObjectToRemoteIPDMS<Dimensao> service, IDimensaoRepository repository) {
		super(service);
		
		this.repository = repository;
	}
	
	@Override
	public String getEntity() {
		return Dimensao.class.getName();
	}
	
	@Override
	protected List<Dimensao> getAll() {
		// Inactive dimensions are included too. This matches the receiver, which inactivates the
		// local copy when activado is anything but "S".
		return repository.getAllActiveAndInactive();
	}

	@Override
	protected Log getLog() {
		return log;
	}
	
}
