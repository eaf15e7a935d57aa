/*
 * Provides create, update and remove on top of the read-only base service, each as a Spring
 * transactional method. Each method rejects a null argument with EmptyServiceArgumentException,
 * logs, then delegates to an abstract hook that the subclass implements. The logger itself comes
 * from the inherited getLog().
 */
package com.ixberex.ipdms.services;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;
import com.ixberex.ipdms.services.exception.EmptyServiceArgumentException;

import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractCRUDService<K, DOMAIN> extends AbstractReadOnlyService<K, DOMAIN> implements ICRUDService<K, DOMAIN> {

	@Transactional
	public DOMAIN create(DOMAIN t) throws IpdmsRuntimeException {
		if (t == null) throw new EmptyServiceArgumentException("createDTO");

		getLog().debug("Trying to createDTO the object: " + t);
		DOMAIN result = createService(t);
		// The input object is logged here, not the result returned by the hook.
		getLog().info("Object created successfully: " + t);
		return result;
	}

	protected abstract DOMAIN createService(DOMAIN t) throws IpdmsRuntimeException;

	@Transactional
	public DOMAIN update(DOMAIN t) throws IpdmsRuntimeException {
		if (t == null) throw new EmptyServiceArgumentException("updateDTO");

		getLog().debug("Trying to updateDTO the object: " + t);
		DOMAIN updateResultT = updateService(t);
		getLog().info("Object updated: " + t);

		return updateResultT;
	}

	protected abstract DOMAIN updateService(DOMAIN t) throws IpdmsRuntimeException;

	@Transactional
	public boolean remove(K k) throws IpdmsRuntimeException {
		if (k == null) throw new EmptyServiceArgumentException("remove");

		getLog().debug("Trying to remove object " + k);
		// A NullPointerException thrown by removeService is logged and turned into a false result.
		// Other exceptions, including IpdmsRuntimeException, still propagate.
		try {
			boolean removeResult = removeService(k);
			if (removeResult) {
				getLog().info(k + " removed successfully");
			} else {
				// A false result from the hook is passed back to the caller unchanged; only the
				// log level differs.
				getLog().warn(k + " removal returned false! Object wasn't probably removed");
			}
			return removeResult;
		} catch (NullPointerException e) {
			getLog().warn(e);
			return false;
		}
	}

	protected abstract boolean removeService(K k) throws IpdmsRuntimeException;

}
