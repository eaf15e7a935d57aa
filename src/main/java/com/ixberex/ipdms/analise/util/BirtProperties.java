package com.ixberex.ipdms.analise.util;

/**
 * Holds the report engine directory; reportEngineDir stays null until set.
 */
public class BirtProperties {

	private String reportEngineDir;

	/**
	 * @return the reportEngineDir
	 */
	public String getReportEngineDir() {
		return reportEngineDir;
	}

	/**
	 * @param reportEngineDir the reportEngineDir to set
	 */
	public void setReportEngineDir(String reportEngineDir) {
		this.reportEngineDir = reportEngineDir;
	}

}
