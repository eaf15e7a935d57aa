package com.ixberex.ipdms.services;

/**
 * Services are low level that only needs to parse from the REST remote interface to the Service Local interface, or low level services that are called by other modules. They do not have role based control. Services act as adapter of low level functions.
 * Services are closely coupled to the machine's SO and the application server.
 */
public interface IService {

}
