package com.ixberex.ipdms.domain.business.documento;

/**
 *
 * Gere a geração de um número de documento.
 *
 */
public interface NumeroDocumentoGenerator {

	/**
	 * @return O próximo count de documentos de entrada
	 */
	String getNext();

	/**
	 * @param tipoDocumento Prefixo a incluir nos números de entrada de documento
	 * @return o próximo número gerado
	 */
	String getNext(final String tipoDocumento);
}
