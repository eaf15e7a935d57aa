package com.ixberex.ipdms.io.file.manager;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;

import java.io.File;
import java.io.IOException;

/**
 * Manages the physical file behind an entity; temp files made here are left on the server until
 * deleteTmpFile removes them.
 */
public interface  IFileManager {

	IFileUpload getFormFile(IEntityWithFile instance) throws IOException;

	File getFile(IEntityWithFile instance) throws IOException;

	File getTmpFile(String filename) throws IOException;

	IEntityWithFile save(IEntityWithFile instance, IFileUpload formFile)
			throws IOException;

	/**
	 * Salva o tmpFile passado como physicalFile da entidade {@code instance}.
	 *
	 * @param instance Instancia que possui os campos associados que identificam o caminho final do physicalFile.
	 * @param tmpFile
	 * 
	 * 
	 * @return
	 * @throws IOException
	 */
	IEntityWithFile save(IEntityWithFile instance, File tmpFile)
			throws IOException;
	
	/**
	 * Salva apenas o tmpFile passado como physicalFile da entidade {@code instance}.
	 *
	 * @param instance Instancia que possui os campos associados que identificam o caminho final do physicalFile.
	 * @param tmpFile
	 * 
	 * 
	 * @return a nova referência ao arquivo criado
	 * @throws IOException
	 */
	File saveOnlyFile(IEntityWithFile instance, File tmpFile) throws IOException;

	/**
	 * Stores an upload as a temp file, which the caller is responsible for later deleting.
	 */
	File saveIntoTmpFile(IFileUpload formFile) throws IOException;

	/**
	 * Cria um tmpFile a partir do nome passado. Para garantir a remocao do arquivo do servidor,
	 * utilizar {@link #deleteTmpFile(IFileUpload)}.
	 *
	 * @param tmpFilename
	 * @return
	 * @throws IOException
	 */
	File createTmpFile(String tmpFilename) throws IOException;


    /**
     * Remove fisicamente o arquivo vinculado a este formFile, desde que seja do tipo tmpFile. Qualquer outro arquivo
     * será ignorado.
     *
     * @param formFile
     * @return retorna true caso o arquivo tmp vinculado a este formFile tenha sido removido. Outra situação ele deve
     * retornar false, normalmente quando o formFilename ou tmpFilename estão vazios ou sobra quando o arquivo é do tipo
     * physicalFile
     * @throws IOException
     */
	boolean deleteTmpFile(IFileUpload formFile) throws IOException;

}
