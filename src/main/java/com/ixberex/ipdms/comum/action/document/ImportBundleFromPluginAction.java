/*
 * Imports a bundle posted by a plugin as a multipart upload. Exactly one file must be present, and
 * it is copied to a temporary file. The result of the bundle service is then turned into an HTTP
 * status: 200 on success, 300 for invalid metadata, or 199 with a message for any other import
 * error or exception. The temporary file is deleted afterwards.
 */
package com.ixberex.ipdms.comum.action.document;

import com.ixberex.ipdms.comum.document.action.AbstractUploadFileForPluginAction;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.services.document.DocumentsAsBundle;
import com.ixberex.ipdms.services.document.ImportBundleResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.util.Streams;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.upload.FormFile;
import org.apache.struts.upload.MultipartRequestHandler;

public class ImportBundleFromPluginAction extends AbstractUploadFileForPluginAction {

	private static final Log log = LogFactory.getLog(ImportBundleFromPluginAction.class);

	private DocumentsAsBundle service;
	private IFileEngine fileEngine;

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		super.initializeSpringBeans(beanHelper);

		service = (DocumentsAsBundle) beanHelper.getUniqueBeanByType(DocumentsAsBundle.class);
		fileEngine = (IFileEngine) beanHelper.getBeanByNameIfExists("bundleFileEngine");
	}

	@Override
	protected void executeAction(HttpServletRequest request, HttpServletResponse response, MultipartRequestHandler multipartHandler)
			throws Exception {

		// The file is fetched outside the try block. Errors while reading the upload therefore
		// propagate instead of becoming a 199 response.
		File bundle = getFileFromRequest(multipartHandler);

		try {
			ImportBundleResult result = service.importBundle(bundle);
			// Invalid metadata is checked before the generic import error, so a result flagged
			// both ways yields 300.
			if (result.isInvalidMetadata()) {
				log.error("Invalid metadata found on bundle " + bundle.getAbsolutePath());
				setErrorResponse(request, response, HttpServletResponse.SC_MULTIPLE_CHOICES, "Invalid Bundle Metadata");
			}
			else if (result.isImportError()) {
				log.error("Unknown error while trying to import bundle" + bundle.getAbsolutePath());
				setErrorResponse(request, response, 199,
						"Unknown error while trying to import bundle");
			}
			else {
				response.setStatus(HttpServletResponse.SC_OK);
			}
		}
		catch (Exception e) {
			log.error(e.getMessage() + " while trying to import bundle: " + bundle.getAbsolutePath());
			setErrorResponse(request, response, 199, e.getMessage()
					+ " while trying to import bundle");
		}
		finally {
			bundle.delete();
		}
	}

	private File getFileFromRequest(MultipartRequestHandler multipartHandler) throws IOException {
		Map<String, FormFile> filesFromPostedRequest = getFilesFromPostedRequest(multipartHandler);
		// Zero files and several files are both rejected.
		if (filesFromPostedRequest.size() != 1)
			throw new IllegalArgumentException("Only one file expected (the bundle to import). Found "
					+ filesFromPostedRequest.size() + " files in upload");

		Map.Entry<String, FormFile> entry = filesFromPostedRequest.entrySet().iterator().next();
		String name = entry.getKey();
		// The temporary name is the current time in milliseconds plus the base name. The upload's
		// extension is kept, or "tmp" is used when there is none. Example: "docs.zip" gives
		// "<millis>docs" with extension "zip".
		String tmpName = System.currentTimeMillis() + FilenameUtils.getBaseName(name);
		String tmpExtension = "tmp";
		if (StringUtils.isNotEmpty(FilenameUtils.getExtension(name)))
			tmpExtension = FilenameUtils.getExtension(name);

		File tmpFile = fileEngine.createTmpFile(tmpName, tmpExtension);
		// The true flag makes Streams.copy close the file output stream once the copy ends.
		Streams.copy(entry.getValue().getInputStream(), new FileOutputStream(tmpFile), true);
		return tmpFile;
	}
}
