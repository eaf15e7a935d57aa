/*
 * Renders one page of a document preview and forwards to an "image" or "document" view depending
 * on the result. The source is either a temporary PDF named by an earlier request (tmpPdfFile) or
 * a document loaded by number from the repository. Email documents expand into a list of previews,
 * one per part. Each part's name and temp PDF name are packed into the emailFileNames attribute,
 * so later page requests can rebuild that list from the parameter alone. Navigation parameters are
 * copied into request attributes for the forwarded view, and initializeSpringBeans must run before
 * execute so both services are set.
 */
package com.ixberex.ipdms.comum.document.action;

import com.ixberex.ipdms.domain.business.documento.PreviewDocumento;
import com.ixberex.ipdms.domain.business.documento.PreviewResult;
import com.ixberex.ipdms.domain.business.exception.DocumentConversionException;
import com.ixberex.ipdms.domain.business.exception.IllegalPageException;
import com.ixberex.ipdms.domain.business.pdf.ImageResolution;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.io.email.util.EmailUtil;
import com.ixberex.ipdms.persistence.repository.IDocumentoRepository;
import com.ixberex.ipdms.utils.RequestUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PreviewDocumentInTarefaAction extends SpringAction {
  private static final String                        PAGE_KEY               = "page";
  private static final String                        IDDOCUMENTO_KEY        = "idDocumento";
  private static final String                        RESOLUTION_KEY         = "resolution";
  private static final String                        RESIZE_KEY             = "resize";
  private static final String                        ANTERIOR_KEY           = "anterior";
  private static final String                        PROXIMO_KEY            = "proximo";
  private static final String                        PDFFILE_KEY            = "tmpPdfFile";
  private static final String                        EMAILFILES_KEY         = "emailFiles";
  private static final String                        EMAILFILENAMES_KEY     = "emailFileNames";
  private static final String                        ISEMAIL_KEY            = "isEmail";
  private static final String                        HAVEATTACHMENTS_KEY    = "haveAttachs";
  private static final String                        CURRENT_DOCUMENT_KEY   = "currentDocument";

  private IDocumentoRepository                       repository;
  private PreviewDocumento                           previewDocumentoService;

  @Override
  protected void initializeSpringBeans(SpringBeanHelper beanHelper){
    this.previewDocumentoService = (PreviewDocumento) beanHelper.getBeanByName("previewDocumento");
    this.repository = (IDocumentoRepository) beanHelper.getBeanByName("documentoRepository");
  }

  @Override
  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
  throws DocumentConversionException, IllegalPageException, IOException{
    // LOW is used when the parameter is missing or empty.
    ImageResolution resolution = ImageResolution.LOW;

    if (StringUtils.isNotEmpty(request.getParameter("resolution"))){
      // Enum valueOf is case-sensitive and throws IllegalArgumentException for any text that is
      // not a constant name, so a bad value fails the whole request.
      resolution = ImageResolution.valueOf(request.getParameter("resolution"));
    }

    RequestUtils.persistParameterInRequestAttribute(request, RESOLUTION_KEY);
    RequestUtils.persistParameterInRequestAttribute(request, RESIZE_KEY);
    RequestUtils.persistParameterInRequestAttribute(request, IDDOCUMENTO_KEY);
    RequestUtils.persistParameterInRequestAttribute(request, ANTERIOR_KEY);
    RequestUtils.persistParameterInRequestAttribute(request, PROXIMO_KEY);
    RequestUtils.persistParameterInRequestAttribute(request, PDFFILE_KEY);

    // NumberUtils.toInt yields 0 for a missing or non-numeric value, so both page and document
    // number default to 0 rather than failing.
    int page = NumberUtils.toInt(request.getParameter(PAGE_KEY));
    int ncDocumento = NumberUtils.toInt(request.getParameter(IDDOCUMENTO_KEY));

    String tmpPdfFilename = request.getParameter(PDFFILE_KEY);

    Documento documento = repository.getLatest(ncDocumento);
    PreviewResult result = null;

    if (StringUtils.isNotEmpty(tmpPdfFilename)){
      // FilenameUtils.getName drops any directory part, so only the bare name reaches
      // getPreviewFile; for example "tmp/x/abc.pdf" becomes "abc.pdf".
      result = previewDocumentoService.preview(previewDocumentoService.getPreviewFile(FilenameUtils.getName(tmpPdfFilename)),
                                               page,
                                               resolution);
      boolean isEmail = BooleanUtils.toBoolean(request.getParameter(ISEMAIL_KEY));

      // On an email page after the first, the part list is rebuilt from the emailFileNames
      // parameter, and the temp PDF being shown is marked as the current part.
      if (isEmail){
        processTmpEmailFile(request);
        request.setAttribute(CURRENT_DOCUMENT_KEY, tmpPdfFilename);
      }
    }else{
      if (EmailUtil.isEmailFile(documento.getExtensao())){
        List<PreviewResult> previews = previewDocumentoService.previewEmail(documento, page, resolution);
        // The first preview is the one displayed; an empty list from previewEmail would make
        // get(0) throw IndexOutOfBoundsException.
        result = previews.get(0);
        request.setAttribute(CURRENT_DOCUMENT_KEY, result.getTmpPdf().getName());
        setEmailParametersIntoRequest(request, previews);
      }else{
        result = previewDocumentoService.preview(documento, page, resolution);
      }
      // The display name is set only on this branch, because it needs the repository entity, e.g.
      // "Ofício (docx)".
      request.setAttribute("docname", documento.getDesignacao() + " (" + documento.getExtensao() + ")");
    }
    request.setAttribute("previewResult", result);

    // The attribute is still null when no tmpPdfFile was carried over; the PDF produced by this
    // request is then recorded, and later page requests can send it back and take the temp-file
    // branch.
    if (request.getAttribute(PDFFILE_KEY) == null){
      request.setAttribute(PDFFILE_KEY, result.getTmpPdf().getName());
    }

    return mapping.findForward(result.isImageFile() ? "image" : "document");
  }

  /**
   * Encodes parts as "name:tmpPdfName" joined by ";", e.g. two parts give
   * "Corpo:t1.pdf;anexo.pdf:t2.pdf". The trailing ";" is cut off by substring. With an empty list
   * the string is blank and emailFileNames is not set, while haveAttachs is true only for more
   * than one preview.
   */
  private void setEmailParametersIntoRequest(HttpServletRequest request, List<PreviewResult> previews){
    request.setAttribute(ISEMAIL_KEY, true);
    request.setAttribute(HAVEATTACHMENTS_KEY, (previews.size() > 1));
    request.setAttribute(EMAILFILES_KEY, previews);

    StringBuilder builder = new StringBuilder();

    for (PreviewResult preview : previews){
      builder.append(preview.getName() + ":" + preview.getTmpPdf().getName() + ";");
    }

    String fls = builder.toString();

    if (StringUtils.isNotBlank(fls)){
      request.setAttribute(EMAILFILENAMES_KEY, fls.substring(0, fls.length() - 1));
    }
  }

  /**
   * Inverse of setEmailParametersIntoRequest: splits on ";" and then on ":". Part names must
   * therefore contain neither separator, and an entry lacking ":" makes fls[1] throw
   * ArrayIndexOutOfBoundsException. The rebuilt results carry only the file and the name, with
   * null and zeros for the other constructor arguments.
   */
  private void processTmpEmailFile(HttpServletRequest request)
  throws IOException{
    RequestUtils.persistParameterInRequestAttribute(request, ISEMAIL_KEY);
    RequestUtils.persistParameterInRequestAttribute(request, HAVEATTACHMENTS_KEY);
    RequestUtils.persistParameterInRequestAttribute(request, EMAILFILENAMES_KEY);

    String files = request.getParameter(EMAILFILENAMES_KEY);

    if (StringUtils.isNotEmpty(files)){
      String[] fichs = files.split(";");
      List<PreviewResult> previews = new ArrayList<PreviewResult>();

      for (String fich : fichs){
        String[] fls = fich.split(":");
        File previewFile = previewDocumentoService.getPreviewFile(FilenameUtils.getName(fls[1]));
        PreviewResult pr = new PreviewResult(previewFile, null, 0, 0);
        pr.setName(fls[0]);
        previews.add(pr);
      }

      request.setAttribute(EMAILFILES_KEY, previews);
    }
  }
}
