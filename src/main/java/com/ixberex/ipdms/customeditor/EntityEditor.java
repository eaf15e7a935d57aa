/*
 * Maps a persistent entity to its id as text and back, with each subclass supplying the lookup by
 * id through get.
 */
package com.ixberex.ipdms.customeditor;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.beans.PropertyEditorSupport;

import org.apache.commons.lang.StringUtils;

public abstract class EntityEditor<T extends SimplePersistentObject> extends PropertyEditorSupport {
	
	@Override
    public String getAsText() {

		final T entity = (T) getValue();

        if (entity == null) {
            return "";
        }
        return String.valueOf(entity.getId());
    }

    @Override
    public void setAsText(final String text) {
    	
    	T conteudo = null;
    	
    	if (StringUtils.isNotBlank(text)) {
    		// null, empty and whitespace-only text all leave conteudo null; Long.valueOf throws
    		// NumberFormatException for non-digits or surrounding spaces.
    		conteudo = get(Long.valueOf(text));
        }

        setValue(conteudo);
    }
    
    protected abstract T get(long id);

}
