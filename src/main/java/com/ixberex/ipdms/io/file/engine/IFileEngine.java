package com.ixberex.ipdms.io.file.engine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File store abstraction with a main folder and a separate temporary folder; temp operations use
 * the temporary one.
 */
public interface IFileEngine
{

	/**
	 * Root folder for stored files.
	 */
	String getFolder();

	/**
	 * Folder used by createTmpFile, readTmpFile and deleteTmpFile.
	 */
	String getTmpFolder();
	
	/**
	 * Whether the store folder lives under the web application.
	 */
	boolean isInsideWebapp();
	
	/**
	 * Declared to throw IllegalAccessException, which callers must handle, for example when
	 * isInsideWebapp is false.
	 */
	String getWebappSubFolder() throws IllegalAccessException;

	/**
	 * Grava o ficheiro no disco.
	 * 
	 * @param filename
	 *            O nome e extensao do ficheiro.
	 * @param content
	 *            O conteudo binario do conteudo.
	 * @return True caso nao exista conflitos e os ficheiros sejam gravados sem problemas. False alias.
	 */
	boolean save( String filename, byte[] content ) throws IOException;

	/**
	 * Grava o ficheiro no disco.
	 * 
	 * @param file
	 *            O ficheiro de destino.
	 * @param content
	 *            O conteudo binario do conteudo.
	 * @return True caso nao exista conflitos e os ficheiros sejam gravados sem problemas. False alias.
	 */
	boolean saveToFile( File file, byte[] content ) throws IOException;

	/**
	 * Grava o ficheiro no disco.
	 * 
	 * @param filename
	 *            O nome e extensao do ficheiro.
	 * @param content
	 *            O conteudo binario do conteudo.
	 * @throws IOException
	 *             Em caso de erro de Input|Output.
	 * @return True caso nao exista conflitos e o ficheiro seja gravado sem problemas. False alias.
	 */
	boolean save( String filename, InputStream content ) throws IOException;

	/**
	 * Cria uma pasta com o nome no Armazem de Ficheiros.
	 * 
	 * @param dirname
	 *            O nome da pasta.
	 * @throws IOException
	 *             Em caso de erro de Input|Output.
	 */
	void create( String dirname ) throws IOException;

	/**
	 * Cria um ficheiro temporario.
	 * 
	 * @return O ficheiro criado
	 * @throws IOException
	 *             Em caso de erro de Input|Output.
	 */
	File createTmpFile() throws IOException;

	/**
	 * Cria um ficheiro temporario.
	 * 
	 * @return O ficheiro criado
	 * @throws IOException
	 *             Em caso de erro de Input|Output.
	 */
	File createTmpFile( String prefix, String suffix ) throws IOException;

	/**
	 * Le o ficheiro do Armazem de Ficheiros.
	 * 
	 * @param filename
	 *            O nome e extensao do ficheiro (F:/pastaX/doc.pdf)
	 * @return O ficheiro.
	 * @throws IOException
	 *             Em caso de erro de Input|Output.
	 */
	File read( String filename ) throws IOException;
	
	/**
	 * Retorna o ficheiro se existe na pasta. Caso contrario retorna null.
	 */
    File readIfExists( String filename ) throws IOException;
	
	/**
	 * Le o ficheiro temporario.
	 * 
	 * @param filename
	 *            O nome e extensao do ficheiro.
	 * @return O ficheiro temporario.
	 * @throws IOException
	 *             Em caso de erro de Input|Output.
	 */
	File readTmpFile( String filename ) throws IOException;

	/**
	 * Remove o ficheiro do Armazem de Ficheiros.
	 * 
	 * @param filename
	 *            O nome e extensao do ficheiro.
	 * @throws IOException
	 *             Em caso de erro de Input|Output.
	 */
	boolean delete( String filename ) throws IOException;

	/**
	 * Remove o ficheiro temporario.
	 * 
	 * @param filename
	 *            O nome e extensao do ficheiro.
	 * @throws IOException
	 *             Em caso de erro de Input|Output.
	 */
	boolean deleteTmpFile( String filename ) throws IOException;

	/**
	 * The temp flag chooses the temporary folder instead of the main folder.
	 */
	OutputStream getOutputStream( String file, boolean temp ) throws IOException;
	
	/**
	 * Checks existence by file name; unlike read, this reports absence as false.
	 */
	boolean exists(String fileName) throws IOException;
}
