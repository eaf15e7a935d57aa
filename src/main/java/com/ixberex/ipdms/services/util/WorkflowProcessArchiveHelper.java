package com.ixberex.ipdms.services.util;

import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.services.enums.WorkflowProcessArchiveContents;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WorkflowProcessArchiveHelper {

	private static Log log = LogFactory.getLog(WorkflowProcessArchiveHelper.class);

	/** Extensão do ficheiro PAR */
	private final static String EXTENTION_PAR = ".par";

	/**
	 * Cria um ficheiro PAR numa pasta temporária com os ficheiros necessários para a
	 * definição do processo.
	 * 
	 * @param processXmlString A string xml do processo.
	 * @param image Imagem do processo.
	 * @param gpd ficheiro gpd gerado a partir da imagem
	 * @param processo Nome do processo
	 * @return path do ficheiro PAR criado
	 */
	public static String createProcessArchive(String processXmlString, byte[] image, byte[] gpd, String processo) {

		// Get the tmp folder so we can copy the files there
		IFileEngine fileEngine = (IFileEngine) SpringAppContext.getApplicationContext().getBean("defaultFileEngine");
		// The process name is appended directly, so this folder path must already end with a
		// separator.
		String path = fileEngine.getTmpFolder();

		// Create tmp folder to move the files
		File dir = new File(path + processo);

		// If the directory exist, delete it from the fs
		if (dir.exists()) {
			// Any previous run is cleared so files left by an earlier archive are not zipped; a
			// failed delete is only logged and mkdir then leaves the old folder.
			deleteFolder(path + processo);
			dir.mkdir();
		} else {
			dir.mkdir();
		}

		// Files missing from the arguments are just not written, so the archive may hold fewer
		// than three entries.
		String processPath = dir.getAbsolutePath() + File.separator;

		if (processXmlString != null) {
			String procDefPath = processPath + WorkflowProcessArchiveContents.FILE_PROCESSDEFINITION.getName();
			writeStringToFile(procDefPath, processXmlString);
		}

		if (image != null) {
			String imagePath = processPath + WorkflowProcessArchiveContents.FILE_PROCESSIMAGE.getName();
			writeBytesToFile(imagePath, image);
		}

		if (gpd != null) {
			String gpdPath = processPath + WorkflowProcessArchiveContents.FILE_GPD.getName();
			writeBytesToFile(gpdPath, gpd);
		}
		
		// The .par is written inside the same folder it zips; its extension keeps it out of the
		// jpg/xml listing.
		String parResource = processPath + processo + EXTENTION_PAR;
		zipFileWithFilterExtensions(parResource, dir.getAbsolutePath());
		
		return parResource;

	}

	/**
	 * Appaga uma pasta e conteúdo do disco. 
	 * @param folder Path para a pasta.
	 */
	public static void deleteFolder(String folder) {
		try {
			// Removes the folder and everything under it; failures are logged, never thrown.
			FileUtils.deleteDirectory(new File(folder));
		} catch (IOException e) {
			log.error("\nUnable to delete de content of the folder " + folder
					+ "\nIt's possible that exists one or more file(s) open or in memory!");
		}
	}

	/**
	 * Escreve uma String no disco.
	 * @param ficheiro nome/path do ficheiro a criar
	 * @param content string a escrever no ficheiro
	 */
	private static void writeStringToFile(String ficheiro, String content) {
		try {
			// Uses the platform default charset; the writer is not closed if write fails.
			BufferedWriter writer = new BufferedWriter(new FileWriter(ficheiro));
			writer.write(content);
			writer.close();
		} catch (IOException e) {
			// Errors are printed and swallowed, so the archive is still built without this file.
			e.printStackTrace();
		}
	}

	/**
	 * Escreve um array de bytes para o disco.
	 * @param ficheiro nome/path do ficheiro a criar
	 * @param bytes bytes para escrever no ficheiro
	 */
	private static void writeBytesToFile(String ficheiro, byte[] bytes) {
		try {
			OutputStream out = new FileOutputStream(new File(ficheiro));
			out.write(bytes);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cria um ficheiro zip a partir dos ficheiros selecionados na pasta com base nas
	 * extensões.
	 * @param destFile String com o path e nome do ficheiro zip a criar
	 * @param path path a partir em que vão ser selecionados os ficheiros (não se aplica recursividade)
	 */
	private static void zipFileWithFilterExtensions(String destFile, String path) {
		ZipOutputStream out = null;

		try {
			String [] extensions = new String[]{"jpg", "xml"};
			// Non-recursive; only files ending in .jpg or .xml are zipped, entries named by bare
			// file name.
			Collection<File> files = FileUtils.listFiles(new File(path), extensions, false);
			
			// When no files match, an empty zip is still written.
			out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile)));
			
			if (CollectionUtils.isNotEmpty(files)) {

				for (String file:filesToFilenames(files)) {
				
					InputStream in = new FileInputStream(path + File.separator + file);
					ZipEntry entry = new ZipEntry(file);
					out.putNextEntry(entry);
		
					int buffer = 2048;
					byte[] bytes = new byte[buffer];
					int count;
		
					// Copies in 2048-byte chunks; read returns -1 at end of file.
					while ((count = in.read(bytes, 0, buffer)) != -1) {
						out.write(bytes, 0, count);
					}
	
					out.closeEntry();
					in.close();
				}
			}
			out.close();

		} catch (FileNotFoundException e) {
			log.error("Algum dos ficheiros indicados para compactar não foi encontrado!");
			e.printStackTrace();
		} catch (IOException e) {
			log.error("Aconteceu um problema na gravação do ficheiro!");
			e.printStackTrace();
		}
	}

	/**
	 * Get the filenames of the files in a file collection
	 * @param files The files
	 * @return filenames list of filenames
	 */
	private static Collection<String> filesToFilenames(Collection<File> files) {
		
		// Sized to the input count; stays empty for an empty collection.
		Collection<String> filenames = new ArrayList<String>(files.size());
		
		if (CollectionUtils.isNotEmpty(files)) {
			for (Iterator<File> i = files.iterator(); i.hasNext();) {
				filenames.add(i.next().getName());
			}
		}
		
		return filenames;
	}

}
