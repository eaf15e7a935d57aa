/*
 * Base class for the upload form beans, holding per-file flags: whether the file is the main one,
 * whether it is a PDF, whether it already has a barcode, whether a barcode should be inserted and
 * where, and whether to convert it to PDF. Subclasses hold the actual upload and expose it through
 * getFileInterface.
 */
package com.ixberex.ipdms.instrucao.formbean;

public abstract class AbstractFileUploadFormBean implements IFileUploadInstrucaoFormBean {
	
	private static final long serialVersionUID = -990136301169954276L;
	
	private boolean mainFile=false;
	private boolean pdfFile=false;
	private boolean containsBarCode = false;
	/**
	 * Like every boolean flag here, this starts false; barCodeLocation starts null.
	 */
	private boolean toInsertBarcode;
	private String barCodeLocation;
	private boolean toConvertToPdf;
	
	/**
	 * Protected, so only subclasses create instances.
	 */
	protected AbstractFileUploadFormBean(){
		
	}
	public boolean isMainFile() {
		return mainFile;
	}
	public void setMainFile(boolean mainFile) {
		this.mainFile = mainFile;
	}
	public boolean isPdfFile() {
		return pdfFile;
	}
	public boolean isContainsBarCode() {
		return containsBarCode;
	}
	public void setPdfFile(boolean pdfFile) {
		this.pdfFile = pdfFile;
	}
	public void setContainsBarCode(boolean containsBarCode) {
		this.containsBarCode = containsBarCode;
	}
	public boolean isToInsertBarcode() {
		return toInsertBarcode;
	}
	public void setToInsertBarcode(boolean toInsertBarcode) {
		this.toInsertBarcode = toInsertBarcode;
	}
	public String getBarCodeLocation() {
		return barCodeLocation;
	}
	public void setBarCodeLocation(String barCodeLocation) {
		this.barCodeLocation = barCodeLocation;
	}
	public boolean isToConvertToPdf() {
		return toConvertToPdf;
	}
	public void setToConvertToPdf(boolean toConvertToPdf) {
		this.toConvertToPdf = toConvertToPdf;
	}
	
	
}
