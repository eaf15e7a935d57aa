/*
 * Reads the presentation record and its image, and saves a new image. Both file operations pick
 * the file manager from the given Apresentacao instance through FileManagerFactory.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.domain.entity.Apresentacao;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.IOException;

public class ApresentacaoService implements IApresentacaoService {

	@Override
	public Apresentacao get() {

		return RepositoryFactory.getApresentacaoRepository().getApresentacao();
	}

	@Override
	public IFileUpload getImage(Apresentacao apresentacao) throws IOException {

		// Returns the stored image as an IFileUpload, the same type that save accepts.
		return FileManagerFactory.get(apresentacao).getFormFile(apresentacao);
	}

	@Override
	public void save(Apresentacao apresentacao, IFileUpload imagem) throws IOException {

		FileManagerFactory.get(apresentacao).save(apresentacao, imagem);
	}

}
