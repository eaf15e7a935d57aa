/*
 * Struts form for a geographic map service entry: its URL, title, description, layers, a service
 * type string and six named graphics. Each graphic has a text value, an upload holder for a new
 * icon and a delete flag. reset clears the global flag and the six delete flags, so only boxes
 * ticked in the current request come through as true. Every other field keeps its value until a
 * submitted parameter or a setter replaces it.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.SimpleFileUploadFormBean;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class GeographicServiceForm extends ValidatorForm {

	private static final long serialVersionUID = 3818170238510052362L;
	
	/**
	 * These are the values meant for serviceType, and the setter does not check that the stored
	 * string is one of them.
	 */
	public static final String SERVICE_TYPE_WMS = "WMS";
	public static final String SERVICE_TYPE_WFS = "WFS";

	/**
	 * Because this is a primitive, a fresh form reports 0 rather than null.
	 */
	private long id;
	private String url;
	private String title;
	private String description;
	private boolean global;
	/**
	 * The array is stored and returned as the same reference, so changes made through the getter's
	 * result show up in the form.
	 */
	private String[] layers;
	private String serviceType;
	/**
	 * The six graphics below are matched by name with the six icon holders and the six delete
	 * flags.
	 */
	private String currentGraphic;
	private String defaultGraphic;
	private String deleteGraphic;
	private String highlightedGraphic;
	private String selectedGraphic;
	private String temporaryGraphic;
	/**
	 * Each icon holder is created with the form, so its getter returns a non-null object unless a
	 * setter has stored null.
	 */
	private IFileUpload currentIcon = new SimpleFileUploadFormBean();
	private IFileUpload defaultIcon = new SimpleFileUploadFormBean();
	private IFileUpload deleteIcon = new SimpleFileUploadFormBean();
	private IFileUpload highlightedIcon = new SimpleFileUploadFormBean();
	private IFileUpload selectedIcon = new SimpleFileUploadFormBean();
	private IFileUpload temporaryIcon = new SimpleFileUploadFormBean();
	/**
	 * These primitive flags default to false on a new form and are forced back to false by every
	 * reset.
	 */
	private boolean deleteDefaultGraphic;
	private boolean deleteTemporaryGraphic;
	private boolean deleteDeleteGraphic;
	private boolean deleteCurrentGraphic;
	private boolean deleteHighlightedGraphic;
	private boolean deleteSelectedGraphic;
	
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// The superclass reset runs first, so the flags below are cleared after any work it does.
		super.reset(mapping, request);
		/*
		 * Unchecked checkboxes are not submitted, so they default to false here.
		 */
		this.setGlobal(false);
		this.setDeleteCurrentGraphic(false);
		this.setDeleteDefaultGraphic(false);
		this.setDeleteDeleteGraphic(false);
		this.setDeleteHighlightedGraphic(false);
		this.setDeleteSelectedGraphic(false);
		this.setDeleteTemporaryGraphic(false);
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Because reset sets this to false, it stays true only if the current request submits the
	 * global checkbox.
	 */
	public void setGlobal(boolean global) {
		this.global = global;
	}

	public boolean isGlobal() {
		return global;
	}

	public String[] getLayers() {
		return layers;
	}

	public void setLayers(String[] layers) {
		this.layers = layers;
	}

	public String getServiceType() {
		return serviceType;
	}

	/**
	 * Any string is accepted, including null or a type other than WMS and WFS.
	 */
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getCurrentGraphic() {
		return currentGraphic;
	}

	public void setCurrentGraphic(String currentGraphic) {
		this.currentGraphic = currentGraphic;
	}

	public String getDefaultGraphic() {
		return defaultGraphic;
	}

	public void setDefaultGraphic(String defaultGraphic) {
		this.defaultGraphic = defaultGraphic;
	}

	public String getDeleteGraphic() {
		return deleteGraphic;
	}

	public void setDeleteGraphic(String deleteGraphic) {
		this.deleteGraphic = deleteGraphic;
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

	public String getTemporaryGraphic() {
		return temporaryGraphic;
	}

	public void setTemporaryGraphic(String temporaryGraphic) {
		this.temporaryGraphic = temporaryGraphic;
	}

	public IFileUpload getCurrentIcon() {
		return currentIcon;
	}

	public void setCurrentIcon(IFileUpload currentIcon) {
		this.currentIcon = currentIcon;
	}

	public IFileUpload getDefaultIcon() {
		return defaultIcon;
	}

	public void setDefaultIcon(IFileUpload defaultIcon) {
		this.defaultIcon = defaultIcon;
	}

	public IFileUpload getDeleteIcon() {
		return deleteIcon;
	}

	public void setDeleteIcon(IFileUpload deleteIcon) {
		this.deleteIcon = deleteIcon;
	}

	public IFileUpload getHighlightedIcon() {
		return highlightedIcon;
	}

	public void setHighlightedIcon(IFileUpload highlightedIcon) {
		this.highlightedIcon = highlightedIcon;
	}

	public IFileUpload getSelectedIcon() {
		return selectedIcon;
	}

	public void setSelectedIcon(IFileUpload selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

	public IFileUpload getTemporaryIcon() {
		return temporaryIcon;
	}

	public void setTemporaryIcon(IFileUpload temporaryIcon) {
		this.temporaryIcon = temporaryIcon;
	}

	/**
	 * This is true only when the matching checkbox came with the current request.
	 */
	public boolean isDeleteDefaultGraphic() {
		return deleteDefaultGraphic;
	}

	public void setDeleteDefaultGraphic(boolean deleteDefaultGraphic) {
		this.deleteDefaultGraphic = deleteDefaultGraphic;
	}

	public boolean isDeleteTemporaryGraphic() {
		return deleteTemporaryGraphic;
	}

	public void setDeleteTemporaryGraphic(boolean deleteTemporaryGraphic) {
		this.deleteTemporaryGraphic = deleteTemporaryGraphic;
	}

	public boolean isDeleteDeleteGraphic() {
		return deleteDeleteGraphic;
	}

	public void setDeleteDeleteGraphic(boolean deleteDeleteGraphic) {
		this.deleteDeleteGraphic = deleteDeleteGraphic;
	}

	public boolean isDeleteCurrentGraphic() {
		return deleteCurrentGraphic;
	}

	public void setDeleteCurrentGraphic(boolean deleteCurrentGraphic) {
		this.deleteCurrentGraphic = deleteCurrentGraphic;
	}

	public boolean isDeleteHighlightedGraphic() {
		return deleteHighlightedGraphic;
	}

	public void setDeleteHighlightedGraphic(boolean deleteHighlightedGraphic) {
		this.deleteHighlightedGraphic = deleteHighlightedGraphic;
	}

	public boolean isDeleteSelectedGraphic() {
		return deleteSelectedGraphic;
	}

	/**
	 * Like the other five delete flags, this value is cleared by reset before request parameters
	 * are applied.
	 */
	public void setDeleteSelectedGraphic(boolean deleteSelectedGraphic) {
		this.deleteSelectedGraphic = deleteSelectedGraphic;
	}
	
}
