/*
 * Fixed placement for an image on a page: an optional page region plus x and y distances. A null
 * region means x and y are used as given. A region makes OffSetCalculatorUtil shift them by thirds
 * of the page.
 */
package com.ixberex.ipdms.utils.pdf.offset;

public class OffSet {

    public static final float DEFAULT_X = 10;
    public static final float DEFAULT_Y = 10;

    private PageLocation pageLocation;
    private float x;
    private float y;

    /**
     * The region-only form uses the defaults of 10 for both distances.
     */
    public OffSet(PageLocation pageLocation) {
	this(pageLocation, DEFAULT_X, DEFAULT_Y);
    }

    public OffSet(float x, float y) {
	this(null, x, y);
    }

    public OffSet(PageLocation pageLocation, float x, float y) {
	this.pageLocation = pageLocation;
	this.x = x;
	this.y = y;
    }

    public PageLocation getPageLocation() {
	return pageLocation;
    }

    public float getX() {
	return x;
    }

    public float getY() {
	return y;
    }

    public String toString() {
	return "OffSet[PageLocation=" + pageLocation + ",x=" + x + ",y=" + y
	+ "]";
    }

}
