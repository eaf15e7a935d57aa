/*
 * Lets a user view and change the Entidade linked to the collaborator of a SOAprovacaoCol online
 * service. prepare loads the service named by the "numero" parameter and copies the collaborator's
 * details, plus any linked entity, into an AssociarEntidadeForm; save validates that form, reloads
 * the service content by its number and version, links the chosen Entidade and saves it. Both call
 * RequestUtils.persistUrlAnterior first, and save redirects to the "urlAnterior" request attribute
 * when it is set.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.guichetelectronico.domain.driver.SOAprovacaoColDriver;
import com.ixberex.guichetelectronico.domain.entity.SOAprovacaoCol;
import com.ixberex.ipdms.comum.formbean.AssociarEntidadeForm;
import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.RequestUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

public class AssociarEntidadeColaboradorAction extends TarefasBaseAction {

    @Override
    protected ActionForward prepare(final ActionMapping mapping, final ActionForm form,
            final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        RequestUtils.persistUrlAnterior(request);

        final AssociarEntidadeForm associarEntForm = (AssociarEntidadeForm)form;

        // The form is reset first so fields from an earlier service do not survive when the
        // current one is missing or of another type.
        associarEntForm.reset(mapping, request);

        final ServicoOnline servicoOnline = getServicoOnlineFromRequest(request);

        // A null service, from a missing "numero" parameter, fails this check too, leaving the
        // form empty while still forwarding to "sucesso".
        if (servicoOnline instanceof SOAprovacaoCol) {

            final SOAprovacaoCol so = (SOAprovacaoCol)servicoOnline;

            // The content number and version are kept in the form because save needs them to
            // reload the same service content.
            associarEntForm.setNumConteudoSO(so.getId().getNumeroConteudo());
            associarEntForm.setVersaoConteudoSO(so.getId().getVersaoConteudo());
            associarEntForm.setTituloColab(so.getColaborador().getTitulo());
            associarEntForm.setNifColab(so.getColaborador().getNumeroFiscal());
            associarEntForm.setBiColab(so.getColaborador().getNumeroBi());
            associarEntForm.setMoradaColab(so.getColaborador().getMoradautilizador());
            associarEntForm.setLocalidadeColab(so.getColaborador().getLocalidade());
            associarEntForm.setDesignacaoEntidade(so.getColaborador().getDesignacaoEntidade());
            associarEntForm.setNifEntidade(so.getColaborador().getNifEntidade());
            associarEntForm.setTipoEntidade(so.getColaborador().getTipoEntidade());

            // Without a linked entity the id and name fields stay as reset, so the view shows no
            // current association.
            if (so.getColaborador().getEntidadeAssociada() != null) {
                associarEntForm.setIdEntidade(String.valueOf(so.getColaborador()
                        .getEntidadeAssociada().getId()));
                associarEntForm.setNomeEntidade(so.getColaborador().getEntidadeAssociada().getNome());
            }
        }

        return mapping.findForward("sucesso");
    }

    public ActionForward save(final ActionMapping mapping, final ActionForm form,
            final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        RequestUtils.persistUrlAnterior(request);

        final AssociarEntidadeForm associarEntForm = (AssociarEntidadeForm)form;
        final ActionMessages messages = new ActionMessages();

        associarEntForm.validate(messages);

        if (messages.isEmpty()) {

            final String id = associarEntForm.getIdEntidade();
            // Long.parseLong throws NumberFormatException for a null or non-numeric id, so this
            // step relies on the validation above having rejected such ids.
            final Entidade entidade =
                    RepositoryFactory.getEntidadeRepository().get(Long.parseLong(id));

            final SOAprovacaoColDriver driver =
                    (SOAprovacaoColDriver)ContentManager.valueOf(
                        associarEntForm.getNumConteudoSO(),
                        associarEntForm.getVersaoConteudoSO()).getContentInterface();

            ((SOAprovacaoCol)driver.getServicoonline()).getColaborador().setEntidadeAssociada(
                entidade);

            // The new association on the collaborator is stored only by this save on the driver.
            driver.save();

            if (request.getAttribute("urlAnterior") != null) {
                response.sendRedirect(request.getContextPath().toString()
                        + request.getAttribute("urlAnterior").toString());
                // Null stops Struts from forwarding after the redirect has already been sent.
                return null;
            }
        }
        else {
            final ActionErrors errors = new ActionErrors();
            errors.add(messages);
            // Stored under the key Struts reads for errors, so the view's error tags show them;
            // "erro" is an extra flag for the page.
            request.setAttribute("org.apache.struts.action.ERROR", errors);
            request.setAttribute("erro", "true");
        }
        return mapping.findForward("sucesso");
    }

    private ServicoOnline getServicoOnlineFromRequest(final HttpServletRequest request) {
        if (request.getParameter("numero") != null) {
            return ServicoOnlineHelper.getFromRequest(request, "numero");
        }
        else {
            return null;
        }
    }
}
