/*
 * Static helpers over a loaded WordprocessingMLPackage: loading a file, reading, adding, replacing
 * and clearing string-valued custom properties, and adding or removing footer page numbers through
 * FooterManipulator. The custom-properties part may be absent. In that case a lookup returns null
 * and clearing does nothing, while adding a property first creates the part.
 */
package com.ixberex.ipdms.integration.msoffice.openxml.docx4j;

import com.ixberex.ipdms.integration.msoffice.common.CustomProperty;

import java.io.File;

import org.docx4j.docProps.custom.ObjectFactory;
import org.docx4j.docProps.custom.Properties;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.DocPropsCustomPart;

public final class DocxManipulatorHelper {

	private DocxManipulatorHelper() {

	}

	public static WordprocessingMLPackage getWordDocument(File templateFile)
			throws Docx4JException {
		// The package is loaded from the file's absolute path.
		return WordprocessingMLPackage.load(new File(templateFile
				.getAbsolutePath()));
	}

	public static CustomProperty getCustomProperty(WordprocessingMLPackage word,
			String propName) {
		Properties.Property prop = getProperty(word, propName);
		// Only the string value (lpwstr) is carried into the CustomProperty.
		return prop != null ? new CustomProperty(prop.getName(), prop
				.getLpwstr()) : null;
	}

	private static Properties.Property getProperty(WordprocessingMLPackage word,
			String propName) {
		DocPropsCustomPart docCustomProperties = getCustomProperties(word);
		if (docCustomProperties == null) {
			return null;
		}
		Properties customProperties = docCustomProperties.getJaxbElement();
		// Scans the properties in order and returns the first whose name equals propName exactly,
		// case included. It returns null when nothing matches.
		for (final Properties.Property prop : customProperties.getProperty()) {
			if (prop.getName().equals(propName)) {
				return prop;
			}

		}
		return null;

	}

	public static void addOrReplaceCustomProperty(WordprocessingMLPackage word,
			String propName, String propValue) {
		Properties.Property prop = getProperty(word, propName);
		if (prop != null) {
			// An existing property has its value overwritten in place, so its position and id stay
			// unchanged.
			prop.setLpwstr(propValue);
		} else {
			DocPropsCustomPart docCustomProperties = getCustomProperties(word);
			if (docCustomProperties == null) {
				// The part is created on the first addition to a document that has none, then
				// fetched again so the new property can go into it.
				word.addDocPropsCustomPart();
				docCustomProperties = getCustomProperties(word);
			}
			Properties properties = docCustomProperties.getJaxbElement();
			ObjectFactory factory = new ObjectFactory();

			Properties.Property newProp = factory.createPropertiesProperty();
			newProp.setName(propName);
			newProp.setFmtid("{D5CDD505-2E9C-101B-9397-08002B2CF9AE}");
			// The new property takes its pid from getNextId of the part's properties and is
			// appended at the end of the list.
			newProp.setPid(properties.getNextId());
			newProp.setLpwstr(propValue);
			properties.getProperty().add(newProp);
		}

	}

	private static DocPropsCustomPart getCustomProperties(
			WordprocessingMLPackage word) {

		// Returns null when the package has no custom-properties part. Every caller in this class
		// checks for that.
		return word.getDocPropsCustomPart();
	}

	public static boolean addPagination(WordprocessingMLPackage word)
			throws InvalidFormatException {
		// A new FooterManipulator is made for each call, and its boolean result is passed on
		// unchanged.
		return new FooterManipulator(word).addPageNumberingToFooter();
	}

	public static boolean removePagination(WordprocessingMLPackage word) {
		return new FooterManipulator(word).removePageNumbertingOfFooter();
	}

	public static void clearCustomProperties(WordprocessingMLPackage word) {
		DocPropsCustomPart docCustomProperties = getCustomProperties(word);
		if (docCustomProperties == null) {
			return;
		}
		Properties properties = docCustomProperties.getJaxbElement();

		// Removes every property but keeps the part itself, so a later addition needs no new part.
		properties.getProperty().clear();

	}

}
