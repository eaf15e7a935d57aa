/*
 * Remote port with one setParameter operation taking four strings and returning a boolean.
 */
package com.ixberex.ipdms.integration.esri.stubs;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ExternoSoap extends Remote {
    public boolean setParameter(String param, String layer, String parameter, String value) throws RemoteException;
}
