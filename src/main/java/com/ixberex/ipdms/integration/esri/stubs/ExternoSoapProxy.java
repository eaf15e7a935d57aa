/*
 * Lazily gets a port from ExternoLocator at its default address and keeps _endpoint matched to the
 * stub's endpoint address property.
 */
package com.ixberex.ipdms.integration.esri.stubs;

public class ExternoSoapProxy implements ExternoSoap {
  private String _endpoint = null;
  private ExternoSoap externoSoap = null;
  
  public ExternoSoapProxy() {
    _initExternoSoapProxy();
  }
  
  public ExternoSoapProxy(String endpoint) {
    _endpoint = endpoint;
    _initExternoSoapProxy();
  }
  
  private void _initExternoSoapProxy() {
    try {
      // A given endpoint overrides the stub's address; without one, the stub's default address is
      // read back into _endpoint. A ServiceException leaves externoSoap null, and getExternoSoap
      // and setParameter then retry this setup.
      externoSoap = (new ExternoLocator()).getExternoSoap();
      if (externoSoap != null) {
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)externoSoap)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)externoSoap)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (javax.xml.rpc.ServiceException serviceException) {}
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    // Before a port exists only the field is set; the next setup then applies it because _endpoint
    // is no longer null.
    if (externoSoap != null)
      ((javax.xml.rpc.Stub)externoSoap)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  public ExternoSoap getExternoSoap() {
    if (externoSoap == null)
      _initExternoSoapProxy();
    return externoSoap;
  }
  
  @Override
  public boolean setParameter(String param, String layer, String parameter, String value) throws java.rmi.RemoteException{
    if (externoSoap == null)
      _initExternoSoapProxy();
    return externoSoap.setParameter(param, layer, parameter, value);
  }
  
  
}
