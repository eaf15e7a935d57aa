package com.ixberex.ipdms.utils.productinfo;

import java.io.Serializable;

import org.apache.commons.lang.ObjectUtils;

/**
 * One installed product, as its jar's manifest describes it, with the logo shown for it. Products
 * sort by title; a product without a title comes first.
 */
public class ProductItem implements Serializable, Comparable<ProductItem> {

    private static final long serialVersionUID = 1L;
    private final String title;
    private final String description;
    private final String version;
    private final String vendor;
    private final String logo;

    public ProductItem(String title, String description, String version, String vendor, String logo) {
	this.title = title;
	this.description = description;
	this.version = version;
	this.vendor = vendor;
	this.logo = logo;
    }

    public String getTitle() {
	return title;
    }

    public String getDescription() {
	return description;
    }

    public String getVersion() {
	return version;
    }

    public String getVendor() {
	return vendor;
    }

    public String getLogo() {
	return logo;
    }

    public int compareTo(ProductItem other) {
	return ObjectUtils.compare(title, other.title);
    }
}
