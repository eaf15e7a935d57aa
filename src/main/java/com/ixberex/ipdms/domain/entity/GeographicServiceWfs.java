/*
 * Adds to GeographicService a single GeographicLayer and six string settings, one for each graphic
 * state (default, temporary, delete, current, highlighted, selected). All members are plain
 * accessors with no validation.
 */
package com.ixberex.ipdms.domain.entity;

public class GeographicServiceWfs extends GeographicService {

	private static final long serialVersionUID = -7440020132522327488L;


	/**
	 * One layer per WFS service, unlike the WMS subclass, which holds a set.
	 */
	private GeographicLayer layer;
    /**
     * Each graphic string is stored as given, and null is allowed.
     */
    private String  defaultGraphic;
    private String  temporaryGraphic;
    private String  deleteGraphic;
    private String  currentGraphic;
    private String  highlightedGraphic;
    private String  selectedGraphic;

    public GeographicLayer getLayer() {
        return layer;
    }

    public void setLayer(GeographicLayer layer) {
        this.layer = layer;
    }

    public String getDefaultGraphic() {
        return defaultGraphic;
    }

    public void setDefaultGraphic(String defaultGraphic) {
        this.defaultGraphic = defaultGraphic;
    }

    public String getTemporaryGraphic() {
        return temporaryGraphic;
    }

    public void setTemporaryGraphic(String temporaryGraphic) {
        this.temporaryGraphic = temporaryGraphic;
    }

    public String getDeleteGraphic() {
        return deleteGraphic;
    }

    public void setDeleteGraphic(String deleteGraphic) {
        this.deleteGraphic = deleteGraphic;
    }

    public String getCurrentGraphic() {
        return currentGraphic;
    }

    public void setCurrentGraphic(String currentGraphic) {
        this.currentGraphic = currentGraphic;
    }

    public String getHighlightedGraphic() {
        return highlightedGraphic;
    }

    public void setHighlightedGraphic(String highlightedGraphic) {
        this.highlightedGraphic = highlightedGraphic;
    }

    public String getSelectedGraphic() {
        return selectedGraphic;
    }

    public void setSelectedGraphic(String selectedGraphic) {
        this.selectedGraphic = selectedGraphic;
    }
}
