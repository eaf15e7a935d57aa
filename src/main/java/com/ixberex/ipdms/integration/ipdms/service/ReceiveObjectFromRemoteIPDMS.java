package com.ixberex.ipdms.integration.ipdms.service;

import com.ixberex.ipdms.domain.business.ICrossSystem;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.exception.SaveRemoteObjectsException;

/**
 * Description: Defines the contract for reception of objects from external
 * systems
 */
public interface ReceiveObjectFromRemoteIPDMS<T extends ICrossSystem> {
    /**
     * Receives an object sent by a remote system
     * 
     * @param source
     *            Identifier of the remote system
     * @param object
     *            Object received from the remote system
     * @return True if we did something
     * @throws SaveRemoteObjectsException
     */
    boolean receive(String source, T object) throws SaveRemoteObjectsException,
    GenericInteropException;

    /**
     * 
     * @return The target IPDMS identifier. Instances of this service listen to
     *         remote invocations from the specified IPDMS.
     */
    String getSystemId();
}
