/*
 * Converts an OffSet into x and y coordinates for a page of a given size by adding whole thirds of
 * the page to the offset's distances, chosen by its region.
 */
package com.ixberex.ipdms.utils.pdf.offset;

public class OffSetCalculatorUtil {

    public static float getXOffset(int pageWidth, OffSet offset) {
	// The integer division happens before the float conversion, so the remainder is dropped: a
	// width of 595 gives 198, not 198.33.
	float squareSection = pageWidth / 3;

	float result = offset.getX();

	PageLocation pageLocation = offset.getPageLocation();

	if (pageLocation == PageLocation.CENTER_RIGTH
		|| pageLocation == PageLocation.UPPER_RIGTH
		|| pageLocation == PageLocation.LOWER_RIGTH) {

	    // Right column: with width 600 and x 10 the result is 10 + 400 = 410. Left regions and a
	    // null region keep x unchanged.
	    result += squareSection * 2;
	} else if (pageLocation == PageLocation.UPPER_CENTER
		|| pageLocation == PageLocation.CENTER
		|| pageLocation == PageLocation.LOWER_CENTER) {

	    result += squareSection;
	}

	return result;
    }

    public static float getYOffset(int pageHeight, OffSet offset) {
	float squareSection = pageHeight / 3;

	float result = offset.getY();

	PageLocation pageLocation = offset.getPageLocation();

	// With no region, y is counted from the top edge: height 842 and y 10 give 832. With a region,
	// lower rows keep y, center rows add one third and upper rows add two thirds.
	if (pageLocation == null) {
	    return pageHeight - result;
	} else if (pageLocation == PageLocation.UPPER_CENTER
		|| pageLocation == PageLocation.UPPER_LEFT
		|| pageLocation == PageLocation.UPPER_RIGTH) {

	    result += squareSection * 2;
	} else if (pageLocation == PageLocation.CENTER_LEFT
		|| pageLocation == PageLocation.CENTER
		|| pageLocation == PageLocation.CENTER_RIGTH) {

	    result += squareSection;
	}

	return result;
    }

    private OffSetCalculatorUtil() {
    }

}
