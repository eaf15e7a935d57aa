/*
 * Nine regions of a three-by-three page grid, named by row and then column.
 */
package com.ixberex.ipdms.utils.pdf.offset;

public enum PageLocation {
    UPPER_LEFT, UPPER_CENTER, UPPER_RIGTH, CENTER_LEFT, CENTER, CENTER_RIGTH, LOWER_LEFT, LOWER_CENTER, LOWER_RIGTH
}
