package com.ixberex.ipdms.services;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;
import com.ixberex.ipdms.services.exception.EmptyServiceArgumentException;

import java.util.Set;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.logging.Log;
import org.springframework.transaction.annotation.Transactional;

/**
 * Abstract implementation of a read only service, with methods to read and check if an object exists.
 * Sub classes must implement:
 * 
 * <ul>
 * <li>{@link #getLog()}
 * <li>and {@link #getType()}
 * </ul>
 * to get the type of object.
 */
public abstract class AbstractReadOnlyService<K, DOMAIN> implements IReadOnlyService<K, DOMAIN> {

	@Transactional
	public DOMAIN read(K k) throws IpdmsRuntimeException {
		// A null id is rejected before readService, so subclasses never receive one.
		if (k == null) throw new EmptyServiceArgumentException("read");

		getLog().debug("Reading object with id " + k);
		DOMAIN readT = readService(k);
		if (readT != null) {
			getLog().debug("Read successfully the object " + readT);
		} else {
			// A missing object is logged and returned as null, not thrown.
			getLog().warn("Object with id " + k + " not found!");
		}
		return readT;
	}

	protected abstract DOMAIN readService(K k) throws IpdmsRuntimeException;

	@Transactional
	public Set<DOMAIN> readAll() throws IpdmsRuntimeException {
		getLog().debug("Reading all objects");

		Set<DOMAIN> readAllT = readAllService();

		// readAllService may return null, and that null is passed on to the caller unchanged.
		if (readAllT != null) {
			getLog().info("Read " + readAllT.size() + " objects of type");
		} else {
			getLog().info("No objects were readDTO.");
		}
		return readAllT;
	}

	protected abstract Set<DOMAIN> readAllService() throws IpdmsRuntimeException;

	@Transactional
	public boolean exists(K id) throws IpdmsRuntimeException {
		if (id == null) throw new EmptyServiceArgumentException("exists");

		getLog().debug("Checking if object exists with id " + id);
		// Existence is decided by a full read through readService, and a miss is not logged as a
		// warning here.
		return readService(id) != null;
	}

	protected abstract Log getLog();

	protected abstract Class<?> getType();

	/**
	 * Gets the short class name based on {@link #getType()}
	 * 
	 * @return the short name.
	 */
	protected String getTypeClassName() {
		// For example, a type "a.b.Foo" gives "Foo".
		return ClassUtils.getShortClassName(getType());
	}

}
