/*
 * Getter and setter contract for an upload's bar code flags: PDF or not, bar code present, bar
 * code to insert and where, conversion to PDF.
 */
package com.ixberex.ipdms.utils.barcode;

public interface IBarCodeFileUpload {

	public boolean isPdfFile();
	public boolean isContainsBarCode();
	public void setContainsBarCode(boolean containsBarCode);
	public void setPdfFile(boolean isPdfFile);
	public boolean isToInsertBarcode();
	public void setToInsertBarcode(boolean toInsertBarcode);
	public String getBarCodeLocation();
	public void setBarCodeLocation(String barCodeLocation);
	
	public boolean isToConvertToPdf();

	public void setToConvertToPdf(boolean toConvertToPdf);
	
}
