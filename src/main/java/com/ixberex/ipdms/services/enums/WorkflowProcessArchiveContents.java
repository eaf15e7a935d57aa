/*
 * Names the three entries read from a packed workflow process archive: the process definition XML,
 * the process image and gpd XML.
 */
package com.ixberex.ipdms.services.enums;

public class WorkflowProcessArchiveContents extends org.apache.commons.lang.enums.Enum {

	/**
	 * Serial version ID
	 */
	private static final long serialVersionUID = 6943742845247292478L;
	
	/* PACKED PROCESS ARCHIVE FILE ENTRY NAME CONVENTIONS */
	
	public static final WorkflowProcessArchiveContents FILE_PROCESSDEFINITION = new WorkflowProcessArchiveContents("processdefinition.xml");
	public static final WorkflowProcessArchiveContents FILE_PROCESSIMAGE = new WorkflowProcessArchiveContents("processimage.jpg");
	public static final WorkflowProcessArchiveContents FILE_GPD = new WorkflowProcessArchiveContents("gpd.xml");
	

	/**
	 * Protected, so subclasses can add further entry names; names must stay unique.
	 */
	protected WorkflowProcessArchiveContents(String name) {
		super(name);
	}

}
