package com.ixberex.ipdms.domain.business.documento;

import com.ixberex.ipdms.domain.business.exception.DocumentConversionException;
import com.ixberex.ipdms.domain.business.exception.IllegalPageException;
import com.ixberex.ipdms.domain.business.pdf.ImageResolution;
import com.ixberex.ipdms.domain.entity.documento.Documento;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 *
 * Converte o documento e cria uma imagem para preview dependendo da página a que queremos fazer o preview
 *
 */
public interface PreviewDocumento {

	/**
	 *
	 * Converte o documento e cria uma imagem para preview dependendo da página a que queremos fazer o preview
	 *
	 * @param documento documento que se deseja visualizar
	 * @param page página do documento
	 * @return Preview Result do objecto.
	 *
	 * @throws IOException
	 * @throws DocumentConversionException
	 * @throws IllegalPageException
	 */
	PreviewResult preview(Documento documento, int page) throws IOException, DocumentConversionException, IllegalPageException;

	/**
	 *
	 * Converte o documento e cria uma imagem para preview dependendo da página a que queremos fazer o preview
	 *
	 * @param documento documento que se deseja visualizar
	 * @param page página do documento
	 * @param imageResolution Resolução da imagem de preview.
	 * @return Preview Result do objecto.
	 * @throws IOException
	 * @throws DocumentConversionException
	 * @throws IllegalPageException
	 */
	PreviewResult preview(Documento documento, int page, ImageResolution imageResolution) throws IOException, DocumentConversionException, IllegalPageException;

	/**
	 *
	 * Converte o documento e cria uma imagem para preview dependendo da página a que queremos fazer o preview
	 *
	 * @param documento documento que se deseja visualizar
	 * @param tamanho página do documento
	 * @param imageResolution Resolução da imagem de preview.
	 * @return Lista de PreviewResult correspondente à lista de documentos gerada.
	 * @throws IOException
	 * @throws DocumentConversionException
	 * @throws IllegalPageException
	 */
	List<PreviewResult> previewEmail(Documento documento, int tamanho, ImageResolution imageResolution) throws IOException, DocumentConversionException, IllegalPageException;

	/**
	 *
	 * Converte o documento e cria uma imagem para preview dependendo da página a que queremos fazer o preview
	 *
	 * @param file o ficheiro  a converter para pdf
	 * @param page página do documento
	 * @return Preview Result do objecto.
	 * @throws IOException
	 * @throws DocumentConversionException
	 * @throws IllegalPageException
	 */
	public PreviewResult preview(File file, int page) throws IOException, DocumentConversionException, IllegalPageException;

	/**
	 *
	 * Converte o documento e cria uma imagem para preview dependendo da página a que queremos fazer o preview
	 *
	 * @param file o ficheiro  a converter para pdf
	 * @param page página do documento
	 * @param imageResolution Resolução da imagem de preview.
	 * @return Preview Result do objecto.
	 * @throws IOException
	 * @throws DocumentConversionException
	 * @throws IllegalPageException
	 */
	public PreviewResult preview(File file, int page, ImageResolution imageResolution) throws IOException, DocumentConversionException, IllegalPageException;

	/**
	 *
	 * Obter ficheiro temporário de preview
	 *
	 * @param extension
	 * @return o ficheiro
	 * @throws IOException
	 */
	File getPreviewFile(String extension) throws IOException;
}
