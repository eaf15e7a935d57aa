/*
 * Wraps the dimension and value synchronizers behind one SyncronizeEntityService, so a single
 * syncronizeAll call runs both in turn.
 */
package com.ixberex.ipdms.modules.dimensoes.services;

import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.services.domain.common.SyncronizeEntityService;
import com.ixberex.ipdms.services.domain.common.SyncronizeEntityServiceImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SyncronizeDimensaoAndValoresServiceImpl implements SyncronizeEntityService {
	
	private static final Log log = LogFactory.getLog(SyncronizeDimensaoAndValoresServiceImpl.class);
	
	private SyncronizeEntityServiceImpl<Dimensao> syncronizeDimensaoService;
	private SyncronizeEntityServiceImpl<ValorDimensional> syncronizeValorDimensionalService;
	
	public SyncronizeDimensaoAndValoresServiceImpl(SyncronizeEntityServiceImpl<Dimensao> syncronizeDimensaoService,
			SyncronizeEntityServiceImpl<ValorDimensional> syncronizeValorDimensionalService) {
		
		this.syncronizeDimensaoService = syncronizeDimensaoService;
		this.syncronizeValorDimensionalService = syncronizeValorDimensionalService;
	}

	@Override
	public String getEntity() {
		// Joins the two entity names with "&". With this package's two services, that gives the
		// Dimensao class name, then "&", then the ValorDimensional class name.
		return syncronizeDimensaoService.getEntity() + "&" +  syncronizeValorDimensionalService.getEntity();
	}

	@Override
	public void syncronizeAll() {
		log.info("Starting to syncronize " + getEntity() + " with other IPDMS applications");
		
		// Dimensions run first and values after. Nothing here catches exceptions, so a failure in
		// the first call skips the second.
		syncronizeDimensaoService.syncronizeAll();
		syncronizeValorDimensionalService.syncronizeAll();
	}

}
