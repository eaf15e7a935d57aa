package com.ixberex.ipdms.domain.entity;

import java.util.Map;

/**
 * <p>This interface is to be implemented by any entity that mantains a geographic object under a database table</p>
 * <p>Examples of such objects are e.g. a Servidao (aka 'servico' in portuguese) that is a point in the map, 
 * or a Processo (aka 'process') that is a polygon in the map.</p>
 * <p>In order to know how the object is persisted, store data like:</p>
 * 
 * <b>The external handler to the geographic object (config for comms with geoserver)</b>
 * <ul>
 *   <li>Default WFS connection</li>
 *   <li>Default WFS editable connection</li>
 *   <li>Default WMS connection</li>
 * </ul>
 * 
 * <b>How persisted?</b> 
 * <ul>
 *    <li>Object type (point, polygon, etc...). Helps on deciding which icon to load given a servidao 'type' for instance</li>
 *    <li>Table name</li>
 *    <li>Reference name/pk</li>
 *    <li>Geometry column name</li>
 * </ul>
 * 
 * <b>How to configure?</b>
 * <ul>
 * 	  <li>default symbol</li>
 * </ul>
 * 
 * <b>How to query data?</b>
 * <ul>
 * 	  <li>Field to query for (typically uses the same field that 'servicoref' points to.</li>
 * </ul>
 *
 * <p>By the way, avoid creating chains in this interface, i.e. if you find yourself adding new methods
 * and we need to 'drill down' the obj (e.g. invoking getServicoRef...something) than
 * your new added variables should not be in here.</p>
 * 
 * <p>The variables should be put in here only if they relate to all objects of the same object type. In order words,
 *    if we want to put another object like processo, this should be put under a different object (perhaps called ProcessoRef?)
 * 
 * @see GeographicObject
 *
 */

public interface IGeographicObjectHandler {

	/**
	 * 
	 * @return the default wfs service that this item relates against
	 */
	GeographicServiceWfs getDefaultSrcService();
	
	/**
	 * 
	 * @return the default wfs persist service that this item relates against
	 */
	GeographicServiceWfs getDefaultEditableService();
	
	
	/**
	 * 
	 * @return the default wms service that this item relates against
	 */
	GeographicServiceWms getDefaultMapService();
	
	
	
	
	/**
	 * <p><strong>In geographic terms</strong></p> 
	 * 	
	 *	<p>We reference to this object using an <strong>XPATH</strong>-like syntax that explains the route to get
	 *		to the geographic object, usually it follows the chain of relations that are managed by an entity.</p>
	 * 	
	 *	<p>For instance, in Servidao, we have <i>objGeo</i> <strong>caixas</strong> (outbox), <strong>ramais</strong> (service 
	 *	 connections, etc..).<br>
	 *	 If we want to know about a Servidao object geographic object, we will check <strong>servicoref</strong> that is the
	 *	 connection of the <i>Servidao</i> to it's geographic object<br>
	 *	 A concrete example, we would save <strong>objgeo/servicoref</strong> or just <strong>servicoref</strong>..</p>
	 * 	
	 *	<p>Note that we to have <i>trackabile</i> references (a column) in order to find the object pk in the
	 * 		  generated table (corresponding column).<br>
	 * 		  In the previous example (servicoref) we would look at the matching column</p>
	 * 
	 * The field "servicoref" has to be available, as its value will be used in geoserver calls.
	 * 
	 * 
	 * Possible values of xpath
	 * 
	 * "servicoref"
	 * "objgeo/servicoref"
	 * "caixas/ramal/servicoref" etc...
	 * 
	 * ramais/objgeo/ (massas, servicos)
	 * caixas/objgeo
	 * 
	 * "caixas/ramal/ramais/objgeo" = caixas da servidao, ramais de cada caixa, dos qual vamos buscar o objgeo (massa, servico)
	 * 
	 *
	 * @return the geographic object used to look after the geographic entity
	 */
	GeographicObject getGeographicObject();
	
	
	/**
	 * Same as {@link #getGeographicObject()} but for setters
	 * @param geographicObject
	 */
	void setGeographicObject(GeographicObject geographicObject);
	
	
	/**
	 * Raw Map, so key and value types are not checked by the compiler and callers must cast the
	 * entries themselves.
	 */
	Map getDefaultAttributeValues();
	
	
	/**
	 * @return the max features to be returned by geoserver. 
	 */
	Integer getMaxFeatures();
	
}
