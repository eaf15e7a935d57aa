/*
 * Extends EstruturaLn with geographic settings: a feature limit, one WMS service for the map and
 * two WFS services, one as the source and one as the editable service. Equality first requires the
 * same type and then defers to EstruturaLn, whose hashCode is reused unchanged.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.kcms.persistence.data.estrutura.EstruturaLn;

public class EstruturaGeograficaLn extends EstruturaLn {

	private static final long serialVersionUID = 1034175474564986388L;

    /**
     * Nullable Integer, so callers must handle the case where no limit has been set.
     */
    private Integer maxFeatures;
    
    private GeographicServiceWms mapService;
    
    private GeographicServiceWfs srcService;
    
    private GeographicServiceWfs editableService;

	public GeographicServiceWfs getEditableService() {
    	return editableService;
    }

    public void setEditableService(GeographicServiceWfs editableService) {
    	this.editableService = editableService;
    }

	public GeographicServiceWms getMapService() {
    	return mapService;
    }

    public void setMapService(GeographicServiceWms mapService) {
    	this.mapService = mapService;
    }

	public GeographicServiceWfs getSrcService() {
    	return srcService;
    }

    public void setSrcService(GeographicServiceWfs srcService) {
    	this.srcService = srcService;
    }

	public Integer getMaxFeatures() {
    	return maxFeatures;
    }

    public void setMaxFeatures(Integer maxFeatures) {
    	this.maxFeatures = maxFeatures;
    }

	/**
	 * Rejecting other types means a plain EstruturaLn never equals this subclass from this side.
	 * hashCode below stays the superclass value so equal objects still hash alike.
	 */
	@Override
    public boolean equals(Object obj) {
        if(obj instanceof EstruturaGeograficaLn){
            return super.equals(obj);
        }else{
            return false;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
