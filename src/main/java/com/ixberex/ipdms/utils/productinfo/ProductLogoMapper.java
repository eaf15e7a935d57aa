/*
 * Maps product titles to logo names, falling back to a single default logo for any title not in
 * the map.
 */
package com.ixberex.ipdms.utils.productinfo;

import java.util.HashMap;
import java.util.Map;

public class ProductLogoMapper {

    private String defaultLogo;
    private Map<String, String> mappingLogos;

    public ProductLogoMapper(String defaultLogo) {
    	this.defaultLogo = defaultLogo;
    	this.mappingLogos = new HashMap<String, String>();
    }

    public void setMappingLogos(Map<String, String> mappingLogos) {
    	// The map is stored as given and not copied, so later changes to it show up in lookups.
    	this.mappingLogos = mappingLogos;
    }

    protected String getDefaultLogo() {
    	return defaultLogo;
    }

    public String getLogoFromProduct(String productTitle) {
    	// Because the check uses containsKey, a title mapped to null returns null rather than the
    	// default.
    	if (mappingLogos.containsKey(productTitle))
    		return mappingLogos.get(productTitle);
    	else
    		return defaultLogo;
    }
}
