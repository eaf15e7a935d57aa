/*
 * Base Struts action for plugin upload requests. execute checks that a multipart form is present,
 * then passes the request and its multipart handler to the subclass's executeAction. Afterwards it
 * always resets the session. Subclasses call getFiles to copy each uploaded part to a temporary
 * file. They call setErrorResponse to report failures as an HTTP 500 with coded headers. The
 * response is written directly, so execute never returns a forward.
 */
package com.ixberex.ipdms.comum.document.action;

import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.io.file.manager.IFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.util.Streams;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.upload.MultipartRequestHandler;
import org.apache.struts.util.MessageResources;

/**
 * Base action for actions associated to a plugin.
 */
public abstract class AbstractUploadFileForPluginAction extends SpringAction {

	/**
	 * These codes are sent in the internalErrorCode header. Each one also selects a message key
	 * under ERROR_RESOURCE_DESC_PREFIX; for example, 101 gives ipdms.plugin.error.101.
	 */
	protected static final int ERROR_INVALID_PARAMETER = 100;
	protected static final int ERROR_CONTENT_NOT_FOUND = 101;
	protected static final int ERROR_SAVING_IO = 102;
	protected static final int ERROR_UNKOWN_ERROR = 199;

	protected static final String ERROR_RESOURCE_DESC_PREFIX = "ipdms.plugin.error.";

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		try {
			if (isMultipart()) {				
				if (form == null) {
					// The error headers are written before the exception propagates, so the client
					// still receives the coded 500.
					setErrorResponse(request, response, ERROR_UNKOWN_ERROR, "Erro desconhecido");
					throw new BadConfigurationException("The action called must have a formbean defined in struts mapping!");
				}				
				
				MultipartRequestHandler multipartHandler = form.getMultipartRequestHandler();
				if (multipartHandler == null) {
					setErrorResponse(request, response, ERROR_UNKOWN_ERROR, "Erro desconhecido");
					throw new IllegalArgumentException("Request is not a multipart request! Cannot execute action");
				}

				executeAction(request, response, multipartHandler);
				
			} else {
				// When a subclass overrides isMultipart to return false, executeAction gets a null
				// handler, so it must not call getFiles.
				executeAction(request, response, null);
			}
		} finally {
			// This runs on success and on failure alike. After every request, a logged-in user's
			// session info is reset to an internet user with the current user's codEmpresa.
			clearKcmsSessionInfo(request, IpdmsSessionContext.getCurrentUser());
		}

		// A null forward tells Struts the response is already complete.
		return null;
	}

	protected abstract void executeAction(HttpServletRequest request, HttpServletResponse response,
			MultipartRequestHandler multipartHandler) throws Exception;

	private void clearKcmsSessionInfo(HttpServletRequest request, IpdmsSessionContext.IpdmsSessionInfo sessionInfo) {
		if (sessionInfo.getUserLogged()) {
			new IpdmsSessionContext.IpdmsSessionInfo().setInternetUser(request, sessionInfo.getCodEmpresa());
		}
	}

	protected List<PostedRequestFile> getFiles(MultipartRequestHandler multipartHandler, HttpServletRequest request,
			IFileManager fileManager) throws IOException {
		Map<String, FormFile> filesFromPostedRequest = getFilesFromPostedRequest(multipartHandler);

		List<PostedRequestFile> files = new ArrayList<PostedRequestFile>();
		for (Map.Entry<String, FormFile> entry : filesFromPostedRequest.entrySet()) {
			String filename = entry.getKey();

			// The temporary file takes the uploaded file's name. The PostedRequestFile keeps the
			// multipart map key instead.
			File tmpFile = fileManager.createTmpFile(entry.getValue().getFileName());
			// Passing true closes the FileOutputStream when the copy ends.
			Streams.copy(entry.getValue().getInputStream(), new FileOutputStream(tmpFile), true);

			files.add(new PostedRequestFile(filename, tmpFile));
		}

		return files;
	}

	protected Map<String, FormFile> getFilesFromPostedRequest(MultipartRequestHandler multipartHandler)
			throws IllegalArgumentException {
		@SuppressWarnings("unchecked")
		Hashtable<String, FormFile> files = multipartHandler.getFileElements();

		// A request with no file parts is rejected here. Unless this method is overridden,
		// getFiles therefore never returns an empty list.
		if (files.isEmpty()) {
			throw new IllegalArgumentException("No files found in multipart request!");
		}
		return files;
	}

	protected static final class SaveFileException extends Exception {
		
		private static final long serialVersionUID = -3254432462981744330L;

		public SaveFileException(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * Pairs a multipart map key with the temporary file that holds that part's copied content.
	 */
	protected static final class PostedRequestFile {

		private String filename;
		private File tmpFile;

		public PostedRequestFile(String filename, File tmpFile) {
			this.filename = filename;
			this.tmpFile = tmpFile;
		}

		public String getFilename() {
			return filename;
		}

		public File getTmpFile() {
			return tmpFile;
		}
	}

	/**
	 * Returns the trimmed request parameter, or null when it is absent. Despite the argument name,
	 * it reads a parameter, not a header.
	 */
	protected String getRequestValue(HttpServletRequest request, String headerName) {
		return StringUtils.trim(request.getParameter(headerName));
	}

	/**
	 * Sets status 500 and three headers. One holds the code. One holds the code's text from the
	 * action's message resources, under the prefix plus the code (for example
	 * ipdms.plugin.error.199). One holds the caller's own message.
	 */
	protected void setErrorResponse(HttpServletRequest request, HttpServletResponse response, int error, String message) {
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		response.setHeader("internalErrorCode", String.valueOf(error));
		MessageResources messageResource = getResources(request);
		response.setHeader("internalErrorMessage", messageResource.getMessage(ERROR_RESOURCE_DESC_PREFIX + error));
		response.setHeader("internalErrorOriginalMessage", message);
	}

	/**
	 * Defaults to true. Overriding it with false skips the form and multipart checks in execute.
	 */
	protected boolean isMultipart() {
		return true;
	}

}
