/*
 * Select option type with two fixed constants, each pairing a value with a resource key and a
 * title looked up from that key when the object is built. The lookup goes through the static
 * Spring context, so that context must be set before this class is first used, because the
 * constants are created during class initialization.
 */
package com.ixberex.ipdms.modules.entidade.util;

import com.ixberex.html.IHtmlSelectOption;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.utils.IPDMSResourceBundleWrapper;

public class TipoEntidade implements IHtmlSelectOption {

	private static final long serialVersionUID = 6470775594850945336L;
	
	public static final TipoEntidade SINGULAR   = new TipoEntidade("1","entidade.tipo.singular.titulo");
	public static final TipoEntidade COLECTIVO  = new TipoEntidade("2","entidade.tipo.colectivo.titulo");
	
	private String resourceKey;
	private String title;
	private String value;
	
	protected TipoEntidade(final String value, final String resourceKey) {
        super();
        // Fetches the bean named "resourceBundle" by name for every instance made; the cast fails
        // if that bean has another type.
        final IPDMSResourceBundleWrapper resourceBundle = 
            (IPDMSResourceBundleWrapper) new SpringBeanHelper(
                SpringAppContext.getApplicationContext()).getBeanByName("resourceBundle");
        this.title = resourceBundle.getString(resourceKey);
        this.value = value;
        this.resourceKey = resourceKey;
    }

    public String getTitle() {
		return title;
	}
	public String getValue() {
		return value;
	}

	public String getResourceKey() {
		return this.resourceKey;
	}

	/**
	 * Changing the key later does not update title, which keeps the text resolved in the
	 * constructor.
	 */
	public void setResourceKey(final String resourceKey) {
		this.resourceKey = resourceKey;
	}
}
