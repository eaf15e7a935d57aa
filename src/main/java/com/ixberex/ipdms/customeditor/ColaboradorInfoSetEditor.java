/*
 * Converts a set of ColaboradorInfo to and from a semicolon-separated list of their numeroConteudo
 * values, and looks each number up through the colaborador repository's getLatest. Text written by
 * getAsText parses back in setAsText.
 */
package com.ixberex.ipdms.customeditor;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.beans.PropertyEditorSupport;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ColaboradorInfoSetEditor extends PropertyEditorSupport  {
	
	private static final Log log = LogFactory.getLog(ColaboradorInfoSetEditor.class);
	
	@Override
	public String getAsText() {
		final StringBuilder value = new StringBuilder();
		try {
			// Any failure while reading the value, such as a value that is not a Set, is logged,
			// and the text built so far is returned.
			final Set<ColaboradorInfo> colaboradores = (Set<ColaboradorInfo>) this.getValue();
			if(CollectionUtils.isNotEmpty(colaboradores)) {
				for(ColaboradorInfo colaborador : colaboradores) {
					if(colaborador != null) {
						// Each number gets its own trailing separator, so {12, 7} becomes "12;7;"
						// in the set's iteration order.
						value.append(colaborador.getNumeroConteudo()).append(";");
					}
				}
			}
		} catch(Exception e) {
			log.error("Error getting Colaborador as String", e);
		}
		return  value.toString();
	}
	
    @Override
    public void setAsText(final String text) {
    	if(text == null) {
    		this.setValue(null);
    	} else {
    		final Set<ColaboradorInfo> colaboradores = new HashSet<ColaboradorInfo>();
    		// split drops trailing empty pieces and the length check below skips inner ones, so
    		// "12;;7;" looks up 12 and 7 only.
    		final String[] colaboradoresAsStringArray = String.valueOf(text).split(";");
    		for(String colaboradorAsString : colaboradoresAsStringArray) {
    			if(String.valueOf(colaboradorAsString).length() > 0) {
    				try {
    					// NumberUtils.toInt returns 0 rather than throwing for non-numeric text,
    					// so such a piece is looked up as 0.
    					final int colaboradorId = NumberUtils.toInt(colaboradorAsString);
    					colaboradores.add(RepositoryFactory.getColaboradorRepository().getLatest(colaboradorId));
    				} catch(NumberFormatException e) {
    					log.error("Error getting colaborador id from text representation", e);
    				}
    			}
    		}
    		// An empty result, for example from "" or ";;", clears the value to null instead of
    		// storing an empty set.
    		if(colaboradores.size() > 0) {
    			this.setValue(colaboradores);
    		} else {
    			this.setValue(null);
    		}
    	}
    }
}
