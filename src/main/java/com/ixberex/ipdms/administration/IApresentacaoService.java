/*
 * Reads the Apresentacao returned by a no-argument get, fetches its image as an IFileUpload and
 * saves it with a file; both file operations may throw IOException.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.domain.entity.Apresentacao;

import java.io.IOException;

public interface IApresentacaoService {
	Apresentacao get();
	IFileUpload getImage(Apresentacao apresentacao) throws IOException;
	void save(Apresentacao apresentacao, IFileUpload fileUploaded) throws IOException;
}
