/*
 * Takes a single-file multipart upload from an office plugin and stores it as a document. The
 * document is either loaded by number or built from request fields, and the upload is refused when
 * another user holds its lock. The uploaded temp file is stripped of metadata and hashed, then the
 * entity is saved and any existing lock refreshed. The file is written through the file manager
 * last. Success is reported through an ncDocumento response header and failures through
 * setErrorResponse with a code per exception type; because the entity is saved before the file is
 * written, a failure at that last step leaves a saved record with no stored file.
 */
package com.ixberex.ipdms.comum.document.action;

import com.ixberex.ipdms.comum.document.filler.DocumentFillerFactory;
import com.ixberex.ipdms.comum.document.filler.IDocumentFiller;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.business.HashBuilderHelper;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoLock;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplate;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.manager.IFileManager;
import com.ixberex.ipdms.io.file.manager.impl.DocumentoFileManager;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.modules.templates.util.TemplateHelper;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.services.domain.documento.SaveLockedDocumentoException;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.upload.MultipartRequestHandler;

/**
 *         This action will process the file from OpenOffice/Word plugins requests
 *         The followings expected params:
 *         Documento (for new one):
 *         nid: service online log number for new document
 *         filename: The filename from plugin
 *         templateId: The created filename type
 *         ncServicoOnline: the Servico Online number
 *         ncDocumento: If greater than zero will update existing document
 *         comentario: Optional comentario
 *         numeroDocumento: Optional document number
 */
public class UploadPluginFileAction extends AbstractUploadFileForPluginAction{
  private static final Log LOG                       = LogFactory.getLog(UploadPluginFileAction.class);
  private static final int DEFAULT_UPDLOAD_TIMEOUT = 20;

  @Override
  protected void executeAction(HttpServletRequest request,
                               HttpServletResponse response,
                               MultipartRequestHandler multipartHandler){
    // The servlet session timeout is in seconds, so this user's whole session, not just this
    // request, now expires after 20 idle seconds.
    request.getSession().setMaxInactiveInterval(DEFAULT_UPDLOAD_TIMEOUT);
    LOG.info("User " + getLoggedUsername() +
             " is trying to upload a file using OpenOffice or Word Plugin");

    try{
      Documento doc = getFileFromRequestAndSaveIt(request, multipartHandler);
      response.setHeader("ncDocumento", doc.getNumeroConteudo().toString());
      response.setStatus(HttpServletResponse.SC_OK);
    }catch (NullableFieldFromRequestException e){
      LOG.error("Error while uploading file (invalid request input param): ", e);
      setErrorResponse(request, response, ERROR_INVALID_PARAMETER, e.getMessage());
    }catch (ContentNotFoundException e){
      LOG.error("Error while uploading file (content not found): ", e);
      setErrorResponse(request, response, ERROR_CONTENT_NOT_FOUND, e.getMessage());
    }catch (SaveFileException e){
      LOG.error("Error while uploading file (saving file to disk): ", e);
      setErrorResponse(request, response, ERROR_SAVING_IO, "Error while saving file to disk");
    }catch (SaveLockedDocumentoException e){
      LOG.error("Error saving a locked file", e);
      setErrorResponse(request, response, ERROR_SAVING_IO, "Error while saving a locked file (only the same user can change the file)");
    }catch (Exception e){
      LOG.error("Error while uploading file (unknown error): ", e);
      setErrorResponse(request, response, ERROR_UNKOWN_ERROR, e.getMessage());
    }
  }

  /**
   * The order is request fields, lock check, document number, temp file cleanup and hash, entity
   * save, lock update, file write. Each step depends on state set by the steps before it.
   */
  private Documento getFileFromRequestAndSaveIt(HttpServletRequest request,
                                                MultipartRequestHandler multipartHandler)
  throws SaveFileException, SaveLockedDocumentoException{
    Documento documento = getDocumentoFromRequest(request);

    // check if locked
    DocumentoLock lock = RepositoryFactory.getDocumentoLockRepository()
                                          .getLatestLock(documento);

    // Saving is refused only when the document is flagged locked, a lock record exists, and the
    // lock's user number differs from the session user's code. An unlocked document, or one locked
    // by the uploader, proceeds.
    if (documento.isLocked() && lock != null &&
        lock.getLockUser().getNumeroConteudo().intValue() != IpdmsSessionContext.getCurrentUser().getCodUtilizador()){
      throw new SaveLockedDocumentoException(documento); // throws savelockeddocumento exception - this document is already locked by another user
    }

    IFileManager fileManager = FileManagerFactory.get(documento);

    if (StringUtils.isEmpty(documento.getNumeroDocumento())){
      // A number is generated only when none is set. The cast assumes FileManagerFactory returns a
      // DocumentoFileManager for this document; any other manager throws ClassCastException.
      documento.setNumeroDocumento(((DocumentoFileManager) fileManager).getNextNumeroDocumento(documento));
    }

    File tmpFile = null;

    // Metadata is cleared and the file rewritten in place before hashing, so the stored MD5
    // matches the cleaned content. Any failure here, including getTmpFile rejecting a request
    // without exactly one file, is wrapped in SaveFileException.
    try{
      tmpFile = getTmpFile(multipartHandler, request, fileManager);
      IDocumentFiller filler = getFactory().getFiller(tmpFile);
      filler.clearAllMetaProperty();
      filler.save(tmpFile);
      documento.setMd5FileHash(HashBuilderHelper.getFileMd5HashString(tmpFile));
    }catch (Exception e){
      throw new SaveFileException(e);
    }

    documento.setCreator(null);
    documento.setCertificateInfo(null);
    // The saving user comes from the session-context bean, which is a different accessor from the
    // one used in the lock check above.
    int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
    RepositoryFactory.getDocumentoRepository().saveLegacy(documento, currentUser);
    LOG.info("Upload Plugin: Saved/Updated documento " + documento);

    // update lock date
    if (documento.isLocked() && lock != null){
      // After the save the lock is repointed to the latest stored version and stamped with the
      // current time, so it stays with the uploading user.
      lock.setDocumento(RepositoryFactory.getDocumentoRepository()
                                         .getLatest(documento.getNumeroConteudo()));
      lock.setLockDate(Calendar.getInstance());
      RepositoryFactory.getDocumentoLockRepository()
                       .save(lock);
      LOG.debug("Updated lock information");
    }

    try{
      // The file write comes after the entity save; if it fails, the database already holds the
      // new version, which is why the log reports an inconsistent state.
      fileManager.saveOnlyFile(documento, tmpFile);
      LOG.info("Upload Plugin: Saved file to disk into file sucessfully");
      return documento;
    }catch (Exception e){
      LOG.error("Saving Upload file to disk FAILED and Documento entity already saved. INCONSISTENT STATE!!!", e);
      throw new SaveFileException(e);
    }
  }

  /**
   * A positive ncDocumento loads that document and casts it to DocumentoTemplate, which throws
   * ClassCastException for other types. A zero, missing or non-numeric value creates a new
   * document instead, which requires templateId, ncServicoOnline, nid and filename. The comment
   * and number fields apply in both cases only when non-empty, so an empty value never clears an
   * existing one.
   */
  private Documento getDocumentoFromRequest(HttpServletRequest request){
    int ncDocumento = NumberUtils.toInt(getRequestValue(request, "ncDocumento"));

    DocumentoTemplate documento = null;

    if (ncDocumento > 0){
      // update document
      documento = (DocumentoTemplate) RepositoryFactory.getDocumentoRepository()
                                                       .getLatest(ncDocumento);
    }else{
      // create a new document
      documento = (DocumentoTemplate) ConteudoEntityFactory.createConteudo(DocumentoTemplate.class);
      Template template = TemplateHelper.getFromRequest(request,
                                                        "templateId");

      // get SoLog from request. If not able to get it => throws exception
      documento.setServicoOnline(ServicoOnlineHelper.getFromRequest(request,
                                                                    "ncServicoOnline"));
      documento.setDocumentTemplate(template);

      SoLog solog = getSoLogFromRequest(request);
      documento.setSolog(solog);
      documento.setEtapa(solog.getEtapa());

      String name = getRequestValue(request,
                                    "filename");

      if (StringUtils.isEmpty(name)){
        throw new NullableFieldFromRequestException("filename");
      }

      // Extension is taken without the dot and the name without directories: "C:\docs\oficio.docx"
      // gives "docx" and "oficio.docx", since FilenameUtils accepts both separator styles. The
      // title comes from the template, not from the file name.
      documento.setExtensao(FilenameUtils.getExtension(name));
      documento.setFilename(FilenameUtils.getName(name));
      documento.setDesignacao(template.getTitulo());
    }

    // optional property
    String comentario = getRequestValue(request,
                                        "comentario");

    if (StringUtils.isNotEmpty(comentario)){
      documento.setComentario(comentario);
    }

    String numeroDocumento = getRequestValue(request, "numeroDocumento");
    if (StringUtils.isNotEmpty(numeroDocumento)){
      documento.setNumeroDocumento(numeroDocumento);
    }

    return documento;
  }

  /**
   * nid is required; a non-empty but non-numeric value becomes 0 through toInt, and loadByNid(0)
   * is called.
   */
  private SoLog getSoLogFromRequest(HttpServletRequest request){
    String nid = getRequestValue(request,
                                 "nid");

    if (StringUtils.isEmpty(nid)){
      throw new NullableFieldFromRequestException("nid");
    }

    return RepositoryFactory.getSoLogRepository()
                            .loadByNid(NumberUtils.toInt(nid));
  }

  private File getTmpFile(MultipartRequestHandler multipartHandler,
                          HttpServletRequest request,
                          IFileManager fileManager)
  throws IOException{
    // process file
    List<PostedRequestFile> files = getFiles(multipartHandler, request,
                                             fileManager);

    // Exactly one uploaded file is accepted; zero or several files throw IllegalArgumentException
    // with the detected count.
    if (files.size() != 1){
      throw new IllegalArgumentException("This action only supports one file. Detected " +
                                         files.size() +
                                         " files in multipart request");
    }

    return files.get(0)
                .getTmpFile();
  }

  private DocumentFillerFactory getFactory(){
    return getSpringUniqueBeanByType(DocumentFillerFactory.class);
  }

}
