/*
 * Loads a Word binary document with Apache POI HWPF and reads, adds, replaces or clears the
 * user-defined properties in its document summary information. Each accessor fetches the
 * CustomProperties set from the summary information. The writers put the value and then store the
 * set back through setCustomProperties, so a set created fresh when none existed becomes part of
 * the document. Reads treat a null or empty set the same as a set that lacks the name.
 */
package com.ixberex.ipdms.integration.msoffice.word;

import com.ixberex.ipdms.integration.msoffice.common.CustomProperty;
import com.ixberex.ipdms.integration.msoffice.common.exception.DuplicatedPropertyException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hpsf.CustomProperties;
import org.apache.poi.hwpf.HWPFDocument;

public final class DocManipulatorHelper {

    /**
     * The stream is opened here and closed in the finally block, whether the HWPFDocument
     * constructor parses the file or throws.
     */
    public static HWPFDocument getHWPFDocument(File docFile) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(docFile);
        try {
            return new HWPFDocument(fileInputStream);
        } finally {
            fileInputStream.close();
        }
    }

    /**
     * Returns null when the set is missing, empty or has no entry for the name; otherwise the raw
     * value is wrapped through its toString.
     */
    public static CustomProperty getCustomProperty(HWPFDocument document, String name) {
        CustomProperties props = getCustomProperties(document);
        if (isNotEmpty(props)) {
            Object value = props.get(name);
            if (value != null) {
                return new CustomProperty(name, value.toString());
            }
        }

        return null;
    }

    public static List<CustomProperty> getAllCustomProperties(HWPFDocument document) {
        CustomProperties props = getCustomProperties(document);

        List<CustomProperty> customProperties = new ArrayList<>();
        if (isNotEmpty(props)) {
            for (Object keyObject : props.keySet()) {
                // The cast assumes every key of the set is a String.
                String keyName = (String) keyObject;

                // String.valueOf turns a null value into the text "null" instead of failing.
                customProperties.add(new CustomProperty(keyName, String.valueOf(props.get(keyName))));
            }
        }
        return customProperties;
    }

    /**
     * The duplicate check runs before anything is touched, so a DuplicatedPropertyException leaves
     * the document unchanged.
     */
    public static void addCustomProperty(HWPFDocument document, String name, String value) {
        if (containsCustomProperty(document, name)) {
            throw new DuplicatedPropertyException(name);
        }

        CustomProperties props = getCustomProperties(document);
        // A document without a custom properties section yields null, so an empty set is created
        // to hold the first property.
        if (props == null) {
            props = new CustomProperties();
        }
        props.put(name, value);
        // Storing the set back is what attaches a newly created set to the document.
        setCustomProperties(document, props);
    }

    /**
     * Replaces the value of a property of the same name, or adds the property when there is none.
     */
    public static void addOrReplaceCustomProperty(HWPFDocument document, String name, String value) {
        CustomProperties props = getCustomProperties(document);
        if (props == null) {
            props = new CustomProperties();
        }
        props.put(name, value);
        setCustomProperties(document, props);
    }

    public static void clearCostumProperties(HWPFDocument document) {
        // Removes every section of the document summary information, not only the custom
        // properties.
        document.getDocumentSummaryInformation().clearSections();
    }

    public static boolean containsCustomProperty(HWPFDocument document, String name) {
        CustomProperties props = getCustomProperties(document);

        // A name whose lookup yields null counts as absent, the same as a missing or empty set.
        return isNotEmpty(props) && props.get(name) != null;
    }

    private static boolean isNotEmpty(CustomProperties customProperties) {
        return customProperties != null && !customProperties.isEmpty();
    }

    private static CustomProperties getCustomProperties(HWPFDocument document) {
        return document.getDocumentSummaryInformation().getCustomProperties();
    }

    private static void setCustomProperties(HWPFDocument document, CustomProperties props) {
        document.getDocumentSummaryInformation().setCustomProperties(props);
    }

    /**
     * The private constructor keeps this static-only helper from being instantiated.
     */
    private DocManipulatorHelper() {
    }
}
