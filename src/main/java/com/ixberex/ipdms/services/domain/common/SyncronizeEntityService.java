/*
 * Contract for synchronizing every entity of one kind, which getEntity names.
 */
package com.ixberex.ipdms.services.domain.common;

public interface SyncronizeEntityService {

	void syncronizeAll();

	String getEntity();
}
