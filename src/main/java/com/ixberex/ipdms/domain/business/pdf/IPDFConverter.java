package com.ixberex.ipdms.domain.business.pdf;

import java.io.File;

/**
 * Converts office documents, such as word files, into PDF.
 */
public interface IPDFConverter {
	
  /**
   * Transforms an office document to pdf. E.g a word document
   * into a pdf. 
   * @param document document to be transformed
   * @param pdf Transformed document
   */
  public void toPDF(File document, File pdf) throws Exception;
  
  /**
   * Transforms a office document into a pdf.
   * 
   * @param doc document to be transformed
   * @return the converted pdf file
   */
  public File toPDF(File doc) throws Exception;
	

}
