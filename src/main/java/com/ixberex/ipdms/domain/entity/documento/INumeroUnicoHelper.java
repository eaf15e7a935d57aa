/*
 * Decides whether a given numeroUnico marks a main file, for use by Documento.isMainFile.
 */
package com.ixberex.ipdms.domain.entity.documento;

public interface INumeroUnicoHelper {
	public boolean isMainFile(String numeroUnico);	
}
