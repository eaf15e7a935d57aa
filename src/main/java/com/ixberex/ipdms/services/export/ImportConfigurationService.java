package com.ixberex.ipdms.services.export;

import com.ixberex.ipdms.services.export.helper.exception.ImportObjectException;

import java.io.File;
import java.util.List;

/**
 * Returns one ImportObjectException for each object that failed, so a partial import can be
 * reported rather than stopped.
 */
public interface ImportConfigurationService {

	/**
	 * Import all configuration objects of the archive setup into this database
	 *
	 * @param exportFile
	 *          a zip file holding the stream of the serialized export archive
	 */
	public List<ImportObjectException> imp(File exportFile);

}
