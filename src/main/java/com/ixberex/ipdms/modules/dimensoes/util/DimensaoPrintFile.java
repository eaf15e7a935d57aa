package com.ixberex.ipdms.modules.dimensoes.util;

import java.io.File;
import java.io.Serializable;

/**
 * Serializable holder for a generated print file with its name and extension.
 */
public class DimensaoPrintFile implements Serializable {

	/**
	 * Changing this breaks deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = -6200064082013446870L;

	private String nome;
	private File ficheiro;
	private String extensao;
	
	/**
	 * @return Returns the nome.
	 */
	public String getNome() {
		return nome;
	}
	/**
	 * @param nome The nome to set.
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}
	/**
	 * @return Returns the ficheiro.
	 */
	public File getFicheiro() {
		return ficheiro;
	}
	/**
	 * @param ficheiro The ficheiro to set.
	 */
	public void setFicheiro(File ficheiro) {
		this.ficheiro = ficheiro;
	}
	/**
	 * @return Returns the extensao.
	 */
	public String getExtensao() {
		return extensao;
	}
	/**
	 * @param extensao The extensao to set.
	 */
	public void setExtensao(String extensao) {
		this.extensao = extensao;
	}
}
