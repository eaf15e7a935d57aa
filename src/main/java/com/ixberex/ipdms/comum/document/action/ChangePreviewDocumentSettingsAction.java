/*
 * Renders one page of a temporary preview file named in the request, at a chosen page and
 * resolution. It then forwards to an image or a document view depending on the result. For email
 * previews it also builds a list of attachment previews from a packed parameter. Several request
 * parameters are copied into request attributes through RequestUtils. Every file name read from
 * the request passes getPreviewFile's single-name check before the service resolves it.
 */
package com.ixberex.ipdms.comum.document.action;

import com.ixberex.ipdms.domain.business.documento.PreviewDocumento;
import com.ixberex.ipdms.domain.business.documento.PreviewResult;
import com.ixberex.ipdms.domain.business.exception.DocumentConversionException;
import com.ixberex.ipdms.domain.business.exception.IllegalPageException;
import com.ixberex.ipdms.domain.business.pdf.ImageResolution;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.utils.RequestUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChangePreviewDocumentSettingsAction extends SpringAction {

	/**
	 * Request parameter names. The group below them is also copied into request attributes.
	 */
	private static final String PAGE_KEY = "page";
	private static final String PDFFILE_KEY = "tmpPdfFile";

	private static final String IDDOCUMENTO_KEY = "idDocumento";
	private static final String RESOLUTION_KEY = "resolution";
	private static final String RESIZE_KEY = "resize";
	private static final String DOCNAME_KEY = "docname";
	private static final String EMAILFILENAMES_KEY = "emailFileNames";
	private static final String ISEMAIL_KEY = "isEmail";
	private static final String HAVEATTACHMENTS_KEY = "haveAttachs";

	/**
	 * Request attribute names that are set only on the email path.
	 */
	private static final String CURRENT_DOCUMENT_KEY = "currentDocument";
	private static final String EMAILFILES_KEY = "emailFiles";

	private PreviewDocumento previewDocumentoService;

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		// The service is looked up by bean name. execute dereferences it, so it must be set before
		// execute runs.
		this.previewDocumentoService = (PreviewDocumento) beanHelper.getBeanByName("previewDocumento");
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws DocumentConversionException, IllegalPageException, IOException {

		// Resolution stays LOW unless a non-empty resolution parameter names another value.
		ImageResolution resolution = ImageResolution.LOW;
		if (StringUtils.isNotEmpty(request.getParameter("resolution"))) {
			resolution = ImageResolution.valueOf(request.getParameter("resolution"));
		}

		PreviewResult result = null;
		// A missing or non-numeric page parses to 0.
		int page = NumberUtils.toInt(request.getParameter(PAGE_KEY));
		String tmpPdfFilename = request.getParameter(PDFFILE_KEY);
		if (StringUtils.isNotEmpty(tmpPdfFilename)) {
			File tmpFile = getPreviewFile(tmpPdfFilename);
			result = this.previewDocumentoService.preview(tmpFile, page, resolution);

			boolean isEmail = BooleanUtils.toBoolean(request.getParameter(ISEMAIL_KEY));
			// Email processing happens only when a preview file name was given and isEmail is
			// true.
			if (isEmail) {
				processTmpEmailFile(request);
				request.setAttribute(CURRENT_DOCUMENT_KEY, tmpPdfFilename);
			}

		}

		RequestUtils.persistParameterInRequestAttribute(request, RESOLUTION_KEY);
		RequestUtils.persistParameterInRequestAttribute(request, RESIZE_KEY);
		RequestUtils.persistParameterInRequestAttribute(request, IDDOCUMENTO_KEY);
		RequestUtils.persistParameterInRequestAttribute(request, DOCNAME_KEY);
		RequestUtils.persistParameterInRequestAttribute(request, ISEMAIL_KEY);
		RequestUtils.persistParameterInRequestAttribute(request, HAVEATTACHMENTS_KEY);
		RequestUtils.persistParameterInRequestAttribute(request, EMAILFILENAMES_KEY);

		request.setAttribute("previewResult", result);

		// isImageFile selects the "image" forward; every other result goes to "document".
		return mapping.findForward(result.isImageFile() ? "image" : "document");
	}

	private void processTmpEmailFile(HttpServletRequest request) throws IOException {
		RequestUtils.persistParameterInRequestAttribute(request, ISEMAIL_KEY);
		RequestUtils.persistParameterInRequestAttribute(request, HAVEATTACHMENTS_KEY);
		RequestUtils.persistParameterInRequestAttribute(request, EMAILFILENAMES_KEY);
		String files = request.getParameter(EMAILFILENAMES_KEY);
		if (StringUtils.isNotEmpty(files)) {
			// entries are "name:previewFile" separated by ';'
			String[] fichs = files.split(";");
			List<PreviewResult> previews = new ArrayList<PreviewResult>();
			for (String fich : fichs) {
				// For example, "body.pdf:a1.tmp;photo.png:b2.tmp" yields two previews named
				// body.pdf and photo.png. An entry without ':' raises
				// ArrayIndexOutOfBoundsException.
				String[] fls = fich.split(":");
				File previewFile = getPreviewFile(fls[1]);
				// Attachment previews carry only the file and a display name, set just below. The
				// null and the zeros fill the other constructor arguments.
				PreviewResult pr = new PreviewResult(previewFile, null, 0, 0);
				pr.setName(fls[0]);
				previews.add(pr);
			}
			request.setAttribute(EMAILFILES_KEY, previews);
		}
	}

	private File getPreviewFile(String filename) throws IOException {
		// Only a bare file name is accepted. "x.pdf" passes, while "../x.pdf", "dir/x.pdf", "."
		// and ".." throw IllegalArgumentException before the service sees the name.
		if (filename.indexOf('/') >= 0 || filename.indexOf('\\') >= 0 || ".".equals(filename)
				|| "..".equals(filename) || !new File(filename).getName().equals(filename)) {
			throw new IllegalArgumentException("Invalid preview file name: " + filename);
		}
		return previewDocumentoService.getPreviewFile(filename);
	}
}
