package com.ixberex.ipdms.services.bei;

import com.ixberex.ipdms.utils.PropertiesLocator;

import java.io.File;

/**
 * utility method to retrieve a File object that represents the UI interface definition.
 *
 */
public class BEIUiDefinition {
	
	/**
	 * A new File object that represents the properties definition file object that is loaded automatically loaded
	 * 
	 * @return the resulting file object.
	 */
	public static File getUiDefinitionFile() {
		// The path is read from the BEI properties on each call; the file's existence is not
		// checked here.
		return new File(PropertiesLocator.getInstance().getBEIProperties().getUiDescriptionLocation());
	}

}
