/*
 * Builds or updates a WMS or WFS geographic service from a submitted form, then brings its layers
 * and, for WFS, its icon files in line with the form. execute chooses the entity, copies the text
 * fields and saves it. It then calls setLayers and, for WFS only, saveAllIcons, in that order.
 * Every path ends at the "sucesso" forward.
 */
package com.ixberex.ipdms.administration.action.save;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.GeographicServiceForm;
import com.ixberex.ipdms.domain.entity.GeographicLayer;
import com.ixberex.ipdms.domain.entity.GeographicService;
import com.ixberex.ipdms.domain.entity.GeographicServiceWfs;
import com.ixberex.ipdms.domain.entity.GeographicServiceWms;
import com.ixberex.ipdms.io.file.helper.SIGFileHelper;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveGeographicServiceAction extends AdministrationAction {
	
	/**
	 * Each prefix is passed to saveIcon with the service, one per icon slot handled in
	 * saveAllIcons.
	 */
	private static final String DEFAULT_PREFIX = "default";
	private static final String CURRENT_PREFIX = "current";
	private static final String SELECTED_PREFIX = "selected";
	private static final String HIGHLIGHTED_PREFIX = "highlighted";
	private static final String DELETE_PREFIX = "delete";
	private static final String TEMPORARY_PREFIX = "temporary";

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		super.execute(mapping, form, request, response);
		GeographicServiceForm geographicServiceForm = (GeographicServiceForm)form;
		GeographicService g = null;
		// A positive id edits the stored service and keeps its subtype. Otherwise serviceType
		// picks the subtype, and any value other than "WMS" or "WFS" leaves g null, so nothing is
		// saved.
		if(geographicServiceForm.getId() > 0){
			g = RepositoryFactory.getGeographicServiceRepository().get(geographicServiceForm.getId());
		} else if (geographicServiceForm.getServiceType().equals("WMS")){
			g = new GeographicServiceWms();
		} else if (geographicServiceForm.getServiceType().equals("WFS")){
			g = new GeographicServiceWfs();
		}
		if(g != null){
			g.setTitle(geographicServiceForm.getTitle());
			g.setDescription(geographicServiceForm.getDescription());
			g.setUrl(geographicServiceForm.getUrl());
			g.setGlobal(geographicServiceForm.isGlobal());
			// The service is saved before setLayers, which sets it as the service of any layer it
			// creates.
			RepositoryFactory.getGeographicServiceRepository().save(g);
			setLayers(g, geographicServiceForm);
			// Only WFS services carry the icon slots, so only they go through saveAllIcons.
			if (g instanceof GeographicServiceWfs){
				GeographicServiceWfs wfs = (GeographicServiceWfs)g;
				saveAllIcons(wfs, geographicServiceForm);
			}
		}
		// The same forward is returned whether or not a service was built and saved.
		return mapping.findForward("sucesso");
	}

	/**
	 * A WFS keeps exactly one layer, named after the first form entry or "" when the form has
	 * none. A WMS layer set is reconciled against the form names.
	 */
	private void setLayers(GeographicService g,
			GeographicServiceForm geographicServiceForm) {
		if (g instanceof GeographicServiceWfs){
			String layerName = "";
			if(geographicServiceForm.getLayers() != null && geographicServiceForm.getLayers().length > 0){
				layerName = geographicServiceForm.getLayers()[0];
			}
			GeographicServiceWfs wfs = (GeographicServiceWfs)g;
			// On the first save a WFS has no layer yet, so one is created and linked back to the
			// service before it is named.
			if (wfs.getLayer() == null){
				wfs.setLayer(new GeographicLayer());
				wfs.getLayer().setService(wfs);
			}
			wfs.getLayer().setName(layerName);
			RepositoryFactory.getGeographicLayerRepository().save(wfs.getLayer());
		} else if (g instanceof GeographicServiceWms){
			GeographicServiceWms wms = (GeographicServiceWms)g;
			// Reconciliation example: stored layers {a, b} and form [b, c] give the result a
			// deleted, b kept and c created. A null form array is treated as empty, which deletes
			// every stored layer.
			String[] layers =  geographicServiceForm.getLayers();
			if (layers == null){
				layers = new String[0];
			}
			if(wms.getLayers() == null){
				wms.setLayers(new HashSet<GeographicLayer>());
			}
			Iterator<GeographicLayer> i = wms.getLayers().iterator();
			while (i.hasNext()){
				boolean match = false;
				GeographicLayer l = i.next();
				for(int j = 0; j < layers.length; j++){
					if(String.valueOf(layers[j]).equals(l.getName())){
						match = true;
						// Nulling the matched entry consumes it, so each form name keeps at most
						// one stored layer and is skipped by the creation loop below.
						layers[j] = null;
						break;
					}
				}
				if(!match){
					RepositoryFactory.getGeographicLayerRepository().delete(l);
					// Removing through the iterator keeps the set consistent while it is being
					// walked; calling remove on the set here would break the iteration.
					i.remove();
				}
			}
			// Only names left unconsumed by the loop above become new layers, each saved and added
			// to the service's set.
			for(String layerName : layers){
				if(layerName != null){
					GeographicLayer l = new GeographicLayer();
					l.setName(layerName);
					l.setService(wms);
					wms.getLayers().add(l);
					RepositoryFactory.getGeographicLayerRepository().save(l);
				}
			}
		}
	}

	/**
	 * Each of the six icon slots follows the same rule. A delete flag removes the stored file and
	 * clears the field. Otherwise a non-empty upload replaces the old file with the value returned
	 * by saveIcon. With neither, the slot is left unchanged.
	 */
	private void saveAllIcons(GeographicServiceWfs wfs,
			GeographicServiceForm geographicServiceForm)
			throws IOException, IllegalAccessException {
		SIGFileHelper helper = SIGFileHelper.getHelper();
		// The delete flag is checked first, so it wins when a new file is uploaded in the same
		// request.
		if(geographicServiceForm.isDeleteCurrentGraphic()){
			helper.deleteIcon(wfs.getCurrentGraphic());
			wfs.setCurrentGraphic(null);
		} else if (!geographicServiceForm.getCurrentIcon().isFormFileEmpty()){
			helper.deleteIcon(wfs.getCurrentGraphic());
			wfs.setCurrentGraphic(SIGFileHelper.getHelper().saveIcon(wfs, CURRENT_PREFIX, geographicServiceForm.getCurrentIcon()));
		}
		if(geographicServiceForm.isDeleteDefaultGraphic()){
			helper.deleteIcon(wfs.getDefaultGraphic());
			wfs.setDefaultGraphic(null);
		} else if (!geographicServiceForm.getDefaultIcon().isFormFileEmpty()){
			helper.deleteIcon(wfs.getDefaultGraphic());
			wfs.setDefaultGraphic(SIGFileHelper.getHelper().saveIcon(wfs, DEFAULT_PREFIX, geographicServiceForm.getDefaultIcon()));
		}
		if(geographicServiceForm.isDeleteDeleteGraphic()){
			helper.deleteIcon(wfs.getDeleteGraphic());
			wfs.setDeleteGraphic(null);
		} else if (!geographicServiceForm.getDeleteIcon().isFormFileEmpty()){
			helper.deleteIcon(wfs.getDeleteGraphic());
			wfs.setDeleteGraphic(SIGFileHelper.getHelper().saveIcon(wfs, DELETE_PREFIX, geographicServiceForm.getDeleteIcon()));
		}
		if(geographicServiceForm.isDeleteHighlightedGraphic()){
			helper.deleteIcon(wfs.getHighlightedGraphic());
			wfs.setHighlightedGraphic(null);
		} else if (!geographicServiceForm.getHighlightedIcon().isFormFileEmpty()){
			helper.deleteIcon(wfs.getHighlightedGraphic());
			wfs.setHighlightedGraphic(SIGFileHelper.getHelper().saveIcon(wfs, HIGHLIGHTED_PREFIX, geographicServiceForm.getHighlightedIcon()));
		}
		if(geographicServiceForm.isDeleteSelectedGraphic()){
			helper.deleteIcon(wfs.getSelectedGraphic());
			wfs.setSelectedGraphic(null);
		} else if (!geographicServiceForm.getSelectedIcon().isFormFileEmpty()){
			helper.deleteIcon(wfs.getSelectedGraphic());
			wfs.setSelectedGraphic(SIGFileHelper.getHelper().saveIcon(wfs, SELECTED_PREFIX, geographicServiceForm.getSelectedIcon()));
		}
		if(geographicServiceForm.isDeleteTemporaryGraphic()){
			helper.deleteIcon(wfs.getTemporaryGraphic());
			wfs.setTemporaryGraphic(null);
		} else if (!geographicServiceForm.getTemporaryIcon().isFormFileEmpty()){
			helper.deleteIcon(wfs.getTemporaryGraphic());
			wfs.setTemporaryGraphic(SIGFileHelper.getHelper().saveIcon(wfs, TEMPORARY_PREFIX, geographicServiceForm.getTemporaryIcon()));
		}
	}
	
}
