/*
 * Converts a set of Organica to and from a semicolon-separated list of ids, and loads each one
 * through the organica repository. Text such as "3;8;" from getAsText parses back in setAsText.
 */
package com.ixberex.ipdms.customeditor;

import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.beans.PropertyEditorSupport;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OrganicaSetEditor extends PropertyEditorSupport  {
	
	private static final Log log = LogFactory.getLog(OrganicaSetEditor.class);
	
	@Override
	public String getAsText() {
		final StringBuilder value = new StringBuilder();
		try {
			// A value that is not a Set is caught and logged, and the text built so far is
			// returned.
			final Set<Organica> organicas = (Set<Organica>) getValue();
			if(CollectionUtils.isNotEmpty(organicas)) {
				for(Organica o : organicas) {
					if(o != null) {
						value.append(o.getId()).append(";");
					}
				}
			}
		} catch(Exception e) {
			log.error("Error getting organica as text", e);
		}
		return  value.toString();
	}
	@Override
    public void setAsText(final String text) {
    	if(text == null) {
    		this.setValue(null);
    	} else {
    		final Set<Organica> organicas = new HashSet<Organica>();
    		// split drops trailing empty pieces and the length check skips inner ones, so "3;;8;"
    		// loads ids 3 and 8.
    		final String[] organicasAsStringArray = String.valueOf(text).split(";");
    		for(String organicaAsString : organicasAsStringArray) {
    			if(String.valueOf(organicaAsString).length() > 0) {
    				try {
    					// Invalid text makes createLong throw NumberFormatException, which is
    					// caught, so that piece is logged and skipped while the rest still load.
    					final Long organicaId = NumberUtils.createLong(organicaAsString);
    					organicas.add(RepositoryFactory.getOrganicaRepository().get(organicaId));
    				} catch(NumberFormatException e) {
    					log.error("Problems getting organica id from text", e);
    				}
    			}
    		}
    		// If nothing was added, as for "" or ";", the value becomes null rather than an empty
    		// set.
    		if(organicas.size() > 0) {
    			setValue(organicas);
    		} else {
    			setValue(null);
    		}
    	}
	}
}
