/*
 * Resolves the text that a dynamic form field instance supplies for a pattern match. A null
 * instance yields null. A complex match reads a named property from the instance's relation object
 * through FillerObjectHelper. A simple match turns the stored value into its display description
 * through the field template.
 */
package com.ixberex.ipdms.comum.document.filler.util;

import com.ixberex.ipdms.comum.document.filler.patternextractor.DynamicFormPatternMatch;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;

public class DynamicFormMatchHelper {

    public static String getValueFromDynamicField(IDynamicFieldInstance dynFieldInstance, DynamicFormPatternMatch dynFormPatternMatch) {
        if (dynFieldInstance != null) {
            // Only the match decides which branch runs; the instance itself is not inspected.
            if (dynFormPatternMatch.isComplexType()) {
                return getComplexValue(dynFieldInstance, dynFormPatternMatch);
            } else {
                return getSimpleValue(dynFieldInstance);
            }
        } else {
            return null;
        }
    }

    private static String getSimpleValue(IDynamicFieldInstance dynFieldInstance) {
        String savedValue = dynFieldInstance.getValue();

        return dynFieldInstance.getFieldTemplate().getValueDescription(savedValue);
    }

    private static String getComplexValue(IDynamicFieldInstance dynFieldInstance, DynamicFormPatternMatch dynFormPatternMatch) {
        // Without a relation object there is nothing to read, so null is returned instead of
        // calling getProperty, which throws on a null object.
        if (dynFieldInstance.getRelationObject() != null) {
            return FillerObjectHelper.getProperty(dynFormPatternMatch.getComplexFieldAccessField(), dynFieldInstance.getRelationObject());
        } else {
            return null;
        }
    }

    private DynamicFormMatchHelper() {
        // Classe utilitaria
    }

}
