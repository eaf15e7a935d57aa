/*
 * Two rendering quality levels that can be chosen for PDF page preview images.
 */
package com.ixberex.ipdms.domain.business.pdf;

public enum ImageResolution {
	
	LOW,
	
	HIGH
	
}
