/*
 * Provides the value-specific parts of the generic synchronizer: the entity name, the values to
 * send and the logger. Sending is left to the injected SendObjectToRemoteIPDMS through the base
 * class.
 */
package com.ixberex.ipdms.modules.dimensoes.services;

import com.ixberex.ipdms.integration.ipdms.service.SendObjectToRemoteIPDMS;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.modules.dimensoes.persistence.IValorDimensionalRepository;
import com.ixberex.ipdms.services.domain.common.SyncronizeEntityServiceImpl;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SyncronizeValorDimensionalServiceImpl extends SyncronizeEntityServiceImpl<ValorDimensional> {

	private static final Log log = LogFactory.getLog(SyncronizeValorDimensionalServiceImpl.class);
	
	private final IValorDimensionalRepository repository;
	
	public SyncronizeValorDimensionalServiceImpl(SendObjectToRemoteIPDMS<ValorDimensional> service,
			IValorDimensionalRepository repository) {
		
		super(service);
		
		this.repository = repository;
	}
	
	@Override
	public String getEntity() {
		return ValorDimensional.class.getName();
	}
	
	@Override
	protected List<ValorDimensional> getAll() {
		// Active values come first, then deleted ones appended to the same list, so getAllActivos
		// must return a modifiable list. Deleted values are included because the receiver deletes
		// its local copy when activado is "N".
		List<ValorDimensional> valores = repository.getAllActivos();
		
		valores.addAll(repository.getAllDeleted());
		
		return valores;
	}

	@Override
	protected Log getLog() {
		return log;
	}

}
