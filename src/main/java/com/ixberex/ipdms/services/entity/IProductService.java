/*
 * Reports the core version text and the locale used for addresses.
 */
package com.ixberex.ipdms.services.entity;

public interface IProductService {

	String getCoreVersion();
	
	String getMoradaLocale();

}
