package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.comum.formbean.GeographicObjectHandlerForm;
import com.ixberex.ipdms.comum.util.GeographicObjectHandlerResolver;
import com.ixberex.ipdms.domain.entity.GeographicFeature;
import com.ixberex.ipdms.domain.entity.GeographicFeatureSnapshot;
import com.ixberex.ipdms.domain.entity.GeographicObject;
import com.ixberex.ipdms.domain.entity.IGeographicObjectHandler;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Applies map edits to the geographic object of the handler chosen from the form. It removes and
 * inserts features by their SIG ids, then does one of two things: deletes the object when no
 * features remain, or stores the bounding box and point snapshots. Any failure is logged and
 * marked with status 500, and the same "sig.updateResult" forward is returned in every case.
 */
public class UpdateGeographicObjectAction extends Action {
	private static final Log log = LogFactory.getLog(UpdateGeographicObjectAction.class);

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			GeographicObjectHandlerForm geographicObjectHandlerForm = (GeographicObjectHandlerForm) form;
			IGeographicObjectHandler geographicObjectHandler = GeographicObjectHandlerResolver.getGeographicObjectHandler(geographicObjectHandlerForm);

			GeographicObject geographicObject = geographicObjectHandler.getGeographicObject();
			// A handler without an object gets a new one built from its default map, source and
			// editable services. The object is attached at once, so the feature edits below work
			// on it.
			if (geographicObject == null) {
				geographicObject = new GeographicObject();
				geographicObject.setMapService(geographicObjectHandler.getDefaultMapService());
				geographicObject.setSrcService(geographicObjectHandler.getDefaultSrcService());
				geographicObject.setEditableService(geographicObjectHandler.getDefaultEditableService());

				geographicObjectHandler.setGeographicObject(geographicObject);
			}

			// Removal runs before insertion. An id listed in both arrays therefore ends up as a
			// newly created feature rather than being removed.
			removeFeatures(geographicObject, geographicObjectHandlerForm);
			insertFeatures(geographicObject, geographicObjectHandlerForm);

			// Once the edits leave no features, the object is deleted through the repository and
			// detached from the handler. In that case no bounds or snapshots are written.
			if (geographicObject.getGeographicFeatures().isEmpty()) {
				RepositoryFactory.getGeographicObjectRepository().delete(geographicObject);
				geographicObjectHandler.setGeographicObject(null);
			}
			else {
				// The bounds are copied unchanged as the raw request strings, including null when
				// a parameter is absent.
				geographicObject.setXmin(request.getParameter("xmin"));
				geographicObject.setXmax(request.getParameter("xmax"));
				geographicObject.setYmin(request.getParameter("ymin"));
				geographicObject.setYmax(request.getParameter("ymax"));

				storeSnapshots(geographicObject, geographicObjectHandlerForm);
				request.setAttribute("geographicObject", geographicObject);
			}
		}
		catch (Exception e) {
			// The exception is stored in the request and the status is set to 500. The normal
			// forward is still returned, so the result page renders the error.
			log.error("Error updating geographic obhect", e);
			request.setAttribute("exception", e);
			response.setStatus(500);
		}

		return mapping.findForward("sig.updateResult");
	}

	/**
	 * Does nothing when the removal array is null or empty.
	 */
	private void removeFeatures(GeographicObject geographicObject, GeographicObjectHandlerForm geographicObjectHandlerForm) {
		String[] removedSigIds = geographicObjectHandlerForm.getRemovedSigIds();
		if (removedSigIds != null && removedSigIds.length > 0) {
			Iterator<GeographicFeature> i = geographicObject.getGeographicFeatures().iterator();
			while (i.hasNext()) {
				boolean remove = false;
				GeographicFeature f = i.next();
				for (int index = 0; index < removedSigIds.length; index++) {
					// A feature matches when its sigId equals an entry. A feature with an empty or
					// null sigId also matches an empty entry.
					if (StringUtils.isEmpty(f.getSigId()) && StringUtils.isEmpty(removedSigIds[index])
							|| (StringUtils.equals(f.getSigId(), removedSigIds[index])))
						remove = true;
				}

				if (remove)
					i.remove();
			}
		}
	}

	/**
	 * Empty ids are skipped. Each new feature is linked back to the object before it joins the
	 * collection.
	 */
	private void insertFeatures(GeographicObject geographicObject, GeographicObjectHandlerForm geographicObjectHandlerForm) {
		String[] insertedSigIds = geographicObjectHandlerForm.getInsertedSigIds();
		if (insertedSigIds != null) {
			for (String sigId : insertedSigIds) {
				if (!StringUtils.isEmpty(sigId)) {
					GeographicFeature newFeature = new GeographicFeature(sigId);
					newFeature.setGeographicObject(geographicObject);
					geographicObject.getGeographicFeatures().add(newFeature);
				}
			}
		}
	}

	/**
	 * Each snapshot string has the form "fid;srs;x y;x y;...". Example: "f1;S;10 20;30 40"
	 * replaces the points of feature f1 with two snapshots, order 1 at (10,20) and order 2 at
	 * (30,40), both with srs S.
	 */
	private void storeSnapshots(GeographicObject geographicObject, GeographicObjectHandlerForm geographicObjectHandlerForm) {
		if (!ArrayUtils.isEmpty(geographicObjectHandlerForm.getSnapshot())) {
			for (String s : geographicObjectHandlerForm.getSnapshot()) {
				String[] parts = s.split(";");
				String fid = parts[0];
				String srs = parts[1];

				for (GeographicFeature f : geographicObject.getGeographicFeatures()) {
					if (f.getSigId().equals(fid)) {
						// The old points are deleted through the repository and the collection is
						// then cleared, so the new list fully replaces them.
						for (GeographicFeatureSnapshot point : f.getSnapshot())
							RepositoryFactory.getGeographicFeatureSnapshotRepository().delete(point);
						f.getSnapshot().clear();
						// Numbering restarts at 1 for each matched feature.
						int snapshotOrder = 1;
						for (int i = 2; i < parts.length; i++) {
							String[] point = parts[i].split(" ");
							GeographicFeatureSnapshot pointSnapshot = new GeographicFeatureSnapshot(f, snapshotOrder++, srs, point[0], point[1]);
							f.getSnapshot().add(pointSnapshot);
						}
					}
				}
			}
		}
	}
}
