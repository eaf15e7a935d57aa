package com.ixberex.ipdms.io.file.helper;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.domain.entity.GeographicService;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.util.DirectoryUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class SIGFileHelper {

	private static final Log log = LogFactory.getLog(SIGFileHelper.class);

	private static SIGFileHelper instance = null;

	private IFileEngine fileEngine;

	/**
	 * Lazy and unsynchronized, so two threads calling first at the same time may each build an
	 * instance; both wrap the same "sigFileEngine" bean, and the last assignment wins.
	 */
	public static SIGFileHelper getHelper() {
		if (instance == null) {
			instance = new SIGFileHelper((IFileEngine) SpringAppContext.getApplicationContext().getBean("sigFileEngine"));
		}
		return instance;
	}
	
	private SIGFileHelper(IFileEngine fileEngine) {
		this.fileEngine = fileEngine;
	}

	/**
	 * Retorna o caminho com o nome do arquivo do icone recem-atualizado ou
	 * recem-salvo deste servico georeferenciado
	 *
	 * @param gs
	 * @return
	 * @throws IllegalAccessException 
	 */
	public String saveIcon(GeographicService gs, String suffix, IFileUpload formBean) throws IOException, IllegalAccessException {
		// The stored name is the service id, then the suffix, then the upload's extension, e.g. id
		// 12 with suffix "_on" and "pin.png" gives "12_on.png", so a later save with the same
		// suffix overwrites it.
		String filename = gs.getId() + suffix + "." + FilenameUtils.getExtension(formBean.getFileName());
		fileEngine.save(filename, formBean.getFileData());
		// Returns a webapp-relative path, which is the form deleteIcon expects back.
		return fileEngine.getWebappSubFolder() + filename;
	}

	/**
	 * Remove a imagem do icone no caminho relativo a webapp passado
	 * como parametro, caso ele nao esteja vazio
	 *
	 * @param relativePath
	 */
	public void deleteIcon(String relativePath) throws IOException {
		// An empty or null path is ignored, so callers can pass an unset icon path without
		// checking it first.
		if (StringUtils.isNotEmpty(relativePath)) {
			File file = new File(DirectoryUtil.getWebappRealPath(relativePath));
			// deleteQuietly does not throw, so a failed delete only logs a warning and the caller
			// is never told.
			if (FileUtils.deleteQuietly(file))
				log.info("Deleted file " + file.getAbsolutePath());
			else
				log.warn("File may not be correctly deleted (delete returned false):" + file.getAbsolutePath());
		}
	}

}
