package com.ixberex.ipdms.services.export;

import com.ixberex.ipdms.io.file.engine.IFileEngine;

import java.io.File;

public interface ExportConfigurationService {

	/**
	 * Creates the export java object holding all configuration of the archive setup
	 * 
	 * @throws Exception
	 */
	public File export() throws Exception;

  /**
   * Gives the file engine used by the export.
   */
  public IFileEngine getFileEngine();

}
