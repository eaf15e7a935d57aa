package com.ixberex.ipdms.integration.ipdms.service;

import com.ixberex.ipdms.domain.business.ICrossSystem;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;

/**
 * Description: Defines the contract for posting an object to a remote IPDMS
 * instance
 */
public interface SendObjectToRemoteIPDMS<T extends ICrossSystem> {
    /**
     * Sends the object to the remote IPDMS
     * 
     * @throws GenericInteropException
     */
    void send(final T object) throws GenericInteropException;
}
