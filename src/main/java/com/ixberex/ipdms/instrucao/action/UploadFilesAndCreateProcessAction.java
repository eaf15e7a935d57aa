/*
 * Creates a new online-service process from uploaded files and attaches each file to it as a
 * document. executeAction reads an optional comment and gets the posted files through the
 * overridable getRequestValue and getFiles hooks. It picks a content type from the
 * "tipoConteudoId" value or falls back to a fixed default. It saves a new ServicoOnline for the
 * logged user, then saves one DocumentoAnexadoInstrucao per file. Success returns status 200 and
 * the new process id in the "servicoOnline" header. Failures are not rethrown but turned into
 * error responses with codes 100, 102 or 199.
 */
package com.ixberex.ipdms.instrucao.action;

import com.ixberex.ipdms.comum.document.action.AbstractUploadFileForPluginAction;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.business.ServicoOnlineSaver;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.integration.kcms.util.TipoConteudoFactory;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.manager.IFileManager;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.data.conteudo.TipoConteudo;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.upload.MultipartRequestHandler;

public class UploadFilesAndCreateProcessAction extends
		AbstractUploadFileForPluginAction {

	private static final Log log = LogFactory.getLog(UploadFilesAndCreateProcessAction.class);
	/**
	 * Key of the content type used when the request names none.
	 */
	private static final String DEFAULT_VARIANTE_CFENRY = "D_PENTRADA";

	@Override
	protected void executeAction(HttpServletRequest request, HttpServletResponse response, MultipartRequestHandler multipartHandler) throws Exception {
		log.info("User " + getLoggedUsername()
				+ " is trying to upload a file using Windows or ThunderBird plugin");
		// The inner try maps an IOException to code 102 and returns. The outer try then maps
		// NullableFieldFromRequestException to 100 and any other exception to 199, using the
		// exception message.
		try {
			try {
				String comments = getRequestValue(request, "comentario");
				List<PostedRequestFile> uploadedFiles = getFiles(multipartHandler, request, getFileManager());
				TipoConteudo t = getTipoConteudoToInstantiate(request);
				ContentManager cm = ContentManager.valueOf(t);
				// The process is saved before any document, so the documents can point to it
				// through setServicoOnline.
				ServicoOnline so = ServicoOnlineSaver.getInstance().save(cm, null, null, getLoggedUser());
				saveDocumento(so, uploadedFiles, comments);
				response.setHeader("servicoOnline", so.getIdProcessoEntidade());
				response.setStatus(HttpServletResponse.SC_OK);
			} catch (IOException e) {
				log.error("Error while uploading (saving file to disk) file from Document associated to a new servicoOnline.", e);
				setErrorResponse(request, response, 102, "Error while saving file to disk");
				return;
			}
		} catch (NullableFieldFromRequestException e) {
			log.error("Error while uploading file (invalid request input param): ", e);
			setErrorResponse(request, response, 100, e.getMessage());
		} catch (Exception e) {
			log.error("Error while uploading file (unknown error): ", e);
			setErrorResponse(request, response, 199, e.getMessage());
		}
	}

	/**
	 * Every file gets the same comment. The extension is taken after the last dot, so
	 * "relatorio.final.pdf" gives "pdf" and a name without a dot gives an empty string. The file
	 * manager stores the temporary file under the new document.
	 */
	private void saveDocumento(ServicoOnline so, List<PostedRequestFile> uploadFiles, String comments) throws IOException {
		IFileManager fileManager = getFileManager();
		for (PostedRequestFile postedFile : uploadFiles) {
			DocumentoAnexadoInstrucao newDocumento = (DocumentoAnexadoInstrucao) ConteudoEntityFactory.createConteudo(DocumentoAnexadoInstrucao.class);
			newDocumento.setServicoOnline(so);
			newDocumento.setComentario(comments);
			newDocumento.setFilename(postedFile.getFilename());
			newDocumento.setExtensao(FilenameUtils.getExtension(postedFile.getFilename()));
			fileManager.save(newDocumento, postedFile.getTmpFile());
		}
	}

	/**
	 * A non-empty value that is not a number becomes 0 through toInt and is still looked up as id
	 * 0. Only a missing or empty value selects the default type.
	 */
	private TipoConteudo getTipoConteudoToInstantiate(HttpServletRequest request) {
		String headerValue = getRequestValue(request, "tipoConteudoId");
		if (StringUtils.isNotEmpty(headerValue)) {
			return getTipoConteudo(NumberUtils.toInt(headerValue));
		} else {
			return getDefaultTipoConteudo();
		}
	}

	private TipoConteudo getDefaultTipoConteudo() {
		return TipoConteudoFactory.getInstance().getTipoConteudo(DEFAULT_VARIANTE_CFENRY);
	}

	private TipoConteudo getTipoConteudo(int tipoConteudoId) {
		return RepositoryFactory.getTipoConteudoRepository().getTipoConteudo(tipoConteudoId);
	}

	/**
	 * Both getFiles and saveDocumento get the file manager through this factory call keyed by
	 * DocumentoAnexadoInstrucao, so temporary files and saved documents go through the manager for
	 * that class.
	 */
	private IFileManager getFileManager() {
		return FileManagerFactory.get(DocumentoAnexadoInstrucao.class);
	}

}
