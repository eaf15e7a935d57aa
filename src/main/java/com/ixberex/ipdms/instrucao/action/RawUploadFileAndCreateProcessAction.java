/*
 * Receives a single upload as the raw request body rather than as multipart form data, and feeds
 * it into the upload-and-create flow of UploadFilesAndCreateProcessAction. Its overrides make
 * every named value, including "filename" and "comentario", come from HTTP headers. getFiles
 * copies the whole body into one temporary file and wraps it as a one-element list. The parent
 * then creates the process and the attached document from that list.
 */
package com.ixberex.ipdms.instrucao.action;

import com.ixberex.ipdms.comum.document.action.AbstractUploadFileForPluginAction;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.io.file.manager.IFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.util.Streams;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.upload.MultipartRequestHandler;

@Deprecated
public class RawUploadFileAndCreateProcessAction extends UploadFilesAndCreateProcessAction {

	private static final Log log = LogFactory.getLog(RawUploadFileAndCreateProcessAction.class);
	
	@Override
	protected boolean isMultipart() {
		// Tells the base upload action that this request is not multipart, because the file is the
		// bare request body.
		return false;
	}

	@Override
	protected String getRequestValue(HttpServletRequest request, String headerName) {
		// Reads values from HTTP headers instead of form fields, since a raw body carries no form
		// fields.
		return request.getHeader(headerName);
	}

	@Override
	protected List<PostedRequestFile> getFiles(MultipartRequestHandler multipartHandler, HttpServletRequest request, IFileManager fileManager) throws IOException {
		// The client's file name must arrive in the "filename" header. When it is missing or
		// empty, the exception thrown reaches the parent, which answers with error code 100.
		String filename = getRequestValue(request, "filename");
		if(StringUtils.isEmpty(filename)) {
			throw new NullableFieldFromRequestException("filename");
		}
		File tmpFile = saveIntoTmpFileRequestFile(request, fileManager, filename);
		log.debug("Uploaded file into tmp file: " + tmpFile.getAbsolutePath());
		List<PostedRequestFile> files = new ArrayList<AbstractUploadFileForPluginAction.PostedRequestFile>();
		files.add(new PostedRequestFile(filename, tmpFile));
		return files;
	}

	/**
	 * FilenameUtils.getName strips any directory part, so a header of "C:\docs\a.pdf" gives a
	 * temporary file based on "a.pdf". Streams.copy is called with closeOutputStream set to true,
	 * so the FileOutputStream is closed once the body has been copied.
	 */
	private File saveIntoTmpFileRequestFile(HttpServletRequest request, IFileManager fileManager, String filename) throws IOException {
		File tmpFile = fileManager.createTmpFile(FilenameUtils.getName(filename));
		Streams.copy(request.getInputStream(), new FileOutputStream(tmpFile), true);
		return tmpFile;
	}
	
}
