package com.ixberex.ipdms.utils.productinfo;

import java.io.Serializable;

/**
 * One product as a jar's manifest describes it, with the logo shown for it; products sort by
 * title.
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

    /**
     * A product without a title sorts first.
     */
    public int compareTo(ProductItem other) {
	// Null titles compare as "", so they sort before every non-empty title; a null other throws.
	String mine = title == null ? "" : title;
	String theirs = other.title == null ? "" : other.title;
	// Case is ignored, so "abc" and "ABC" compare as 0, while equals is not overridden and still
	// tells them apart; a TreeSet would keep only one of them.
	return mine.compareToIgnoreCase(theirs);
    }
}
