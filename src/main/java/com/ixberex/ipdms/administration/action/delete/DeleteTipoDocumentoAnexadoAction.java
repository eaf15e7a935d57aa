/*
 * Deletes a TipoDocumentoAnexado only when no document and no Variante uses it. The eligibility
 * check loads the type by the entity id. It then asks the document repository for instruction,
 * tramitacao and associated documents of that type, and after that asks the Variante repository
 * for variants using it. The first kind of use found ends the check with a matching error on the
 * request. Removal deletes by the same id.
 */
package com.ixberex.ipdms.administration.action.delete;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationSimpleEntity;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAssociadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.persistence.repository.IDocumentoRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;

public class DeleteTipoDocumentoAnexadoAction extends AdministrationDeleteAction {

  @Override
  protected boolean isEligibleForRemoval(IListAdministrationEntity element,
      HttpServletRequest request) {
    TipoDocumentoAnexado tipo =
        RepositoryFactory.getTipoDocumentoAnexadoRepository().get(
            ((IListAdministrationSimpleEntity) element).getId());

    IDocumentoRepository repository = RepositoryFactory.getDocumentoRepository();

    List<DocumentoAnexadoInstrucao> docsInstrucao = repository.getDocInstrucaoByTipoDocAnexado(tipo);
    List<DocumentoAnexadoTramitacao> docsTramitacao = repository.getDocTramitacaoByTipoDocAnexado(tipo);
    List<DocumentoAssociadoInstrucao> docsAssoc = repository.getDocsAssociadosByTipoDocAnexado(tipo);

    // A single non-empty list is enough to refuse, for example one associated document with no
    // instruction or tramitacao documents; the message names only the type, not which kind of
    // document.
    if (CollectionUtils.isNotEmpty(docsInstrucao) || CollectionUtils.isNotEmpty(docsTramitacao)
        || CollectionUtils.isNotEmpty(docsAssoc)) {

      String[] params = {tipo.getDescricao()};
      prepareErrors(request, "ipdms.tipodocumentoanexado.error.delete.usedbydocumento", params);
      return false;
    }

    // Only queried once no document uses the type, so a type used by both documents and variants
    // reports just the document error.
    List<Variante> variantes =
        RepositoryFactory.getVarianteRepository().getAllUsingTipoDocumentoAnexado(tipo);

    if (CollectionUtils.isNotEmpty(variantes)) {
      // When several variants use the type, only the first one's title appears in the message.
      String[] params = {tipo.getDescricao(), variantes.get(0).getTitulo()};
      prepareErrors(request, "ipdms.tipodocumentoanexado.error.delete.usedbyvariante", params);
      return false;
    }
    return true;
  }

  @Override
  protected void remove(IListAdministrationEntity element, HttpServletRequest request) {
    Long id = ((IListAdministrationSimpleEntity) element).getId();
    RepositoryFactory.getTipoDocumentoAnexadoRepository().delete(id);
  }

}
