/*
 * Merges a single ValorDimensional received from a remote IPDMS into its local copy, through the
 * same receiver hooks as the dimension: lookup of the latest local version by UUID, creation of a
 * fresh instance, and a merge. The merge re-links the value to the local level and local superior
 * that carry the remote ones' UUIDs, then copies its fields. When the remote value is marked "N"
 * the local value is deleted; otherwise it is saved.
 */
package com.ixberex.ipdms.modules.dimensoes.services;

import com.ixberex.ipdms.domain.business.config.ILocalSystemIdentifier;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.service.impl.ReceiveObjectFromRemoteIPDMSImpl;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.modules.dimensoes.persistence.INivelDimensionalRepository;
import com.ixberex.ipdms.modules.dimensoes.persistence.IValorDimensionalRepository;
import com.ixberex.ipdms.modules.dimensoes.util.DimensaoHelper;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReceiveValorDimensional extends ReceiveObjectFromRemoteIPDMSImpl<ValorDimensional> {

	private static final Log LOG = LogFactory.getLog(ReceiveValorDimensional.class);
	
	private final IValorDimensionalRepository valorRepository;
	private final INivelDimensionalRepository nivelRepository;
	
	public ReceiveValorDimensional(ILocalSystemIdentifier systemIdentifier, IValorDimensionalRepository valorRepository,
			INivelDimensionalRepository nivelRepository) {
		
		super(systemIdentifier);
		
		this.valorRepository = valorRepository;
		this.nivelRepository = nivelRepository;
	}

	@Override
	protected ValorDimensional createNewInstance(ValorDimensional object) {
		return (ValorDimensional) ConteudoEntityFactory.createConteudo(ValorDimensional.class);
	}

	@Override
	protected ValorDimensional getLocalSystemObjectVersion(ValorDimensional remoteObject) {
		return valorRepository.getLatestByUUID(remoteObject.getUuid());
	}
	
	@Override
	protected void saveIntoLocalObject(ValorDimensional localObject, ValorDimensional remoteObject) throws GenericInteropException {
		// The level is resolved to the local record by UUID instead of reusing the remote object,
		// so the remote value must carry a non-null level.
		localObject.setNivelDimensional(nivelRepository.getLatestByUUID(remoteObject.getNivelDimensional().getUuid()));
		localObject.setUuid(remoteObject.getUuid());
		
		DimensaoHelper.copyValues(localObject, remoteObject);
		
		// When the remote value has no superior, the field is left untouched, so a local object
		// keeps any superior it already had.
		if (remoteObject.getValorDimSuperior() != null) {
			localObject.setValorDimSuperior(valorRepository.getLatestByUUID(remoteObject.getValorDimSuperior().getUuid()));
		}
		
		int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
		
		// Only the exact string "N" deletes; "S" or any other value leads to a save.
		if (remoteObject.getActivado().equals("N")) {
			RepositoryFactory.getValorDimensionalRepository().deleteLegacy(localObject, currentUser);
			
		} else {
			RepositoryFactory.getValorDimensionalRepository().saveLegacy(localObject, currentUser);
		}
	}

	@Override
	protected Log getLog() {
		return LOG;
	}

	
}
