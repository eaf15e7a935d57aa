/*
 * Declares document reads and writes without extending the generic repository, so it carries its
 * own versioned lookups by int id and version. Most queries take a ServicoOnline, a SoLog or a
 * TipoDocumentoAnexado and return lists of one Documento subtype: anexado instrução, anexado
 * tramitação, template, associado instrução or template instrução. Several ServicoOnline queries
 * come in pairs, one with an IncludingDeleted suffix, so callers choose whether deleted rows
 * should appear. Paged searches return a Pageable and take a current page number, most also with
 * an OrderBy.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.entity.CertificateInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAssociadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplate;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplateInstrucao;
import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.modules.templates.domain.Template;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

public interface IDocumentoRepository {

  Documento get(int id, int version);

  Documento getLatest(int id);

  List<Documento> getByServicoOnline(ServicoOnline servicoOnline);

  List<Documento> getByServicoOnlineIncludingDeleted(ServicoOnline servicoOnline);

  List<Documento> getAllVersions(int id);

  List<Documento> getDeletedByServicoOnline(ServicoOnline servicoOnline);

  List<DocumentoAnexadoInstrucao> getDocInstrucaoByServicoOnline(ServicoOnline servicoOnline);

  List<DocumentoAnexadoInstrucao> getDocInstrucaoByServicoOnlineIncludingDeleted(ServicoOnline servicoOnline);

  List<DocumentoAnexadoInstrucao> getDocInstrucaoByTipoDocAnexado(TipoDocumentoAnexado tipo);

  List<DocumentoAnexadoTramitacao> getDocTramitacaoByServicoOnline(ServicoOnline servicoOnline);

  List<DocumentoAnexadoTramitacao> getDocTramitacaoBySoLog(SoLog solog);

  List<DocumentoAnexadoTramitacao> getDocTramitacaoByServicoOnlineIncludingDeleted(ServicoOnline servicoOnline);

  List<DocumentoAnexadoTramitacao> getDocTramitacaoByTipoDocAnexado(TipoDocumentoAnexado tipo);

  List<DocumentoTemplate> getDocTemplateByServicoOnline(ServicoOnline servicoOnline);

  List<DocumentoTemplate> getDocTemplateBySoLog(SoLog solog);
  
  List<DocumentoTemplate> getByServicoOnlineAndTemplate(ServicoOnline servicoOnline, Template template);

  /**
   * Links a CertificateInfo to a Documento and returns nothing, so the caller has no result to
   * check.
   */
  void updateCertificateInDocumento(Documento document, CertificateInfo certInfo);

  List<DocumentoAssociadoInstrucao> getDocsAssociadosByServicoOnline(ServicoOnline servicoOnline);

  List<DocumentoAssociadoInstrucao> getDocsAssociadosByTipoDocAnexado(TipoDocumentoAnexado tipo);

  /**
   * Takes eight positional parameters: two text fields, two Calendar bounds, entity and subject
   * strings, then ordering and page. The two Calendars share a type, so swapping them still
   * compiles.
   */
  Pageable<Documento> search(String titulo, String numero, Calendar calendar,Calendar calendar2, String entidade, String assunto, OrderBy order, int currentPage);

  /**
   * Takes a set of Integer ids, one free string parameter and the page number, but no OrderBy,
   * unlike the other paged searches here.
   */
  Pageable<Documento> findByServicoOline(Set<Integer> ids, String param, int currentPage);

  List<Documento> getDocsInactivosByServicoOnline(ServicoOnline servicoOnline);
  
  List<DocumentoTemplateInstrucao> getDocsTemplateInstrucaoByServicoOnline(ServicoOnline servicoOnline);
  List<DocumentoTemplateInstrucao> getDocsTemplateInstrucaoByTipoDocAnexado(TipoDocumentoAnexado tipoDocumentoAnexado);
  List<DocumentoTemplateInstrucao> getDocsTemplateInstrucaoByServicoOnlineAndTemplate(ServicoOnline servicoOnline, Template template);
  
  /**
   * Both legacy calls take the acting user's int id and report their outcome as a boolean.
   */
  boolean saveLegacy(Documento object, int userId);
  
  boolean deleteLegacy(Documento object, int userId);  
  
  Pageable<Documento> getDocumentosBySO(ServicoOnline servicoOnline, OrderBy order, int currentPage);
  Pageable<Documento> getDocumentosByDocumento(Documento doc, OrderBy order, int currentPage);
  /**
   * Returns a single Documento for a document number given as a string.
   */
  Documento getByNumDocumento(String num);

}
