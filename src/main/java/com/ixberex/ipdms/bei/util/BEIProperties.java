/*
 * Holds one settable value, the location of a UI description, returned unchanged by its getter.
 */
package com.ixberex.ipdms.bei.util;

public final class BEIProperties {

    private String uiDescriptionLocation;

    public String getUiDescriptionLocation() {
        return uiDescriptionLocation;
    }

    public void setUiDescriptionLocation(final String uiDescriptionLocationv) {
        uiDescriptionLocation = uiDescriptionLocationv;
    }
}
