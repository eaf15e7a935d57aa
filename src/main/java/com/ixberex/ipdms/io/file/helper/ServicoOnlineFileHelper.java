package com.ixberex.ipdms.io.file.helper;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.engine.IFileEngine;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public final class ServicoOnlineFileHelper {

	/**
	 * Built eagerly when the class loads, so the default engine must be available by then.
	 */
	private static ServicoOnlineFileHelper instance = new ServicoOnlineFileHelper(FileManagerFactory.getDefaultEngine());

	private IFileEngine fileEngine;

	public static ServicoOnlineFileHelper getInstance() {
		return instance;
	}
	
	private ServicoOnlineFileHelper(IFileEngine fileEngine) {
		this.fileEngine = fileEngine;
	}

	/**
	 * Retorna o stream para escrever o contudo de um arquivo PDF.
	 * 
	 * @param so
	 * @return {@link OutputStream}
	 * @throws IOException
	 */
	public OutputStream getOutStreamInstrucao(ServicoOnline so)
			throws IOException {
		return getOutStreamInstrucao(so.getNumeroConteudo());
	}

	/**
	 * Retorna o stream para escrever o contudo de um arquivo PDF.
	 * 
	 * @param numeroConteudoSO
	 * @return {@link OutputStream}
	 * @throws IOException
	 */
	public OutputStream getOutStreamInstrucao(Integer numeroConteudoSO)
			throws IOException {
		// Every PDF lives at separator + "pdf" + separator + number + ".pdf", e.g. "/pdf/42.pdf"
		// on Unix; the read and exists methods below must build the same path.
		return fileEngine.getOutputStream(File.separator + "pdf"
				+ File.separator + numeroConteudoSO + ".pdf", false);
	}

	/**
	 * Retorna o {@link File} correspondente ao arquivo PDF.
	 * 
	 * @param so
	 * @return
	 * @throws IOException
	 */
	public File getFileInstrucao(ServicoOnline so) throws IOException {
		return getFileInstrucao(so.getNumeroConteudo());
	}

	/**
	 * Retorna o {@link File} correspondente ao arquivo PDF, ou null se o processo nao o tem.
	 * 
	 * @param numeroConteudoSO
	 * @return
	 * @throws IOException
	 */
	public File getFileInstrucao(Integer numeroConteudoSO) throws IOException {
		return fileEngine.readIfExists(File.separator + "pdf" + File.separator
				+ numeroConteudoSO + ".pdf");
	}

	/**
	 * A null numeroConteudo still builds a path ("null.pdf") instead of failing.
	 */
	public boolean hasFileInstrucao(ServicoOnline so) throws IOException {
		return fileEngine.exists(File.separator + "pdf" + File.separator
				+ so.getNumeroConteudo() + ".pdf");
	}

}
