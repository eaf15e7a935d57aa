/*
 * Template for the synchronization contract: syncronizeAll takes the list from the subclass's
 * getAll, hands each item to the injected SendObjectToRemoteIPDMS sender, and logs progress
 * through the subclass's Log under the getEntity name. Subclasses supply getAll, getLog and
 * getEntity.
 */
package com.ixberex.ipdms.services.domain.common;

import com.ixberex.ipdms.domain.business.ICrossSystem;
import com.ixberex.ipdms.integration.ipdms.service.SendObjectToRemoteIPDMS;

import java.util.List;

import org.apache.commons.logging.Log;

public abstract class SyncronizeEntityServiceImpl<T extends ICrossSystem> implements SyncronizeEntityService {

	private final SendObjectToRemoteIPDMS<T> service;

	public SyncronizeEntityServiceImpl(SendObjectToRemoteIPDMS<T> service) {
		this.service = service;
	}

	protected abstract List<T> getAll();

	protected abstract Log getLog();

	@Override
	public void syncronizeAll() {
		// The list's size is logged next, so a null list would throw here before anything is sent.
		List<T> allObjects = getAll();

		getLog().info("Starting to syncronize " + allObjects.size() + " " + getEntity()
				+ " with other IPDMS applications");

		for (T object : allObjects) {
			// A failure on one object is logged as a warning with its UUID and the loop moves on,
			// so one bad item does not stop the rest.
			try {
				service.send(object);
				getLog().info("Syncronized " + getEntity() + " " + object.getUuid());
			} catch (Exception e) {
				getLog().warn("Error while syncronizing " + getEntity() + " " + object.getUuid(), e);
			}
		}

		getLog().info("Syncronization of " + getEntity() + " finished");
	}
}
