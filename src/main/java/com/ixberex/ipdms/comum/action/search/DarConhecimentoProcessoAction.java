/*
 * Marks the selected online-service acknowledgement records as acknowledged by the logged-in
 * collaborator, then redirects back to the calling page. For each id in the form it loads the
 * record, closes the collaborator's open log entries of the "dar conhecimento" movement type for
 * that service and stage, and flags every other unacknowledged record of the same service and
 * stage. The redirect target is the urlAnterior request parameter, but only when isLocalUrl
 * accepts it. The entities are changed in place and no explicit save call is made here.
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.comum.formbean.DarConhecimentoForm;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.SoConhecimento;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.TipoMovimento;
import com.ixberex.ipdms.domain.enums.TipoMovimentoType;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;

public class DarConhecimentoProcessoAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form,

    HttpServletRequest request, HttpServletResponse response) throws Exception {

        DarConhecimentoForm conheproc = (DarConhecimentoForm) form;

        String[] id = conheproc.getId();

        // The movement type is loaded once, before the loop, so every id is matched against the
        // same type.
        TipoMovimento tm = RepositoryFactory
                .getTipoMovimentoRepository().get(
                        TipoMovimentoType.TIPO_DARCONHECIMENTO.getValue());

        ColaboradorInfo col = IpdmsSessionContext.getLoggedColaboradorInfo();
        // With no ids nothing is updated, but the redirect below still happens.
        if (id != null) {

            for (String ids : id) {

                // NumberUtils.toLong returns 0 for a null or non-numeric string, so a bad id
                // becomes a lookup of 0; the loaded record is used directly and must exist.
                long nrs = NumberUtils.toLong(ids);
                SoConhecimento so = RepositoryFactory.getSoConhecimentoRepository().get(nrs);
                // The log entries are narrowed to this service's content number, this movement
                // type, this collaborator and the record's current stage.
                List<SoLog> entries = RepositoryFactory.getSoLogRepository().getBySOAndTipoMovimentoAndColaboradorAndEtapa(
                        so.getServicoOnline().getNumeroConteudo(), tm, col,
                        so.getEtapa());

                for (SoLog solog : entries) {
                    solog.setEnddate(Calendar.getInstance());
                    // The responder is stored as the upper-cased login.
                    solog.setResponder(col.getLogin().toUpperCase());
                }

                /*
                 * adicionar tomada de conhecimento para todos os processos onde a mesma
                 * etapa não conheci
                 */
                List<SoConhecimento> soConhecimentos=RepositoryFactory.getSoConhecimentoRepository().getBySemConhecimentoAndSOAndEtapa(
                        so.getServicoOnline().getNumeroConteudo(),
                        so.getEtapa().getNumeroConteudo(),col);

                // Each matching record gets its own Calendar.getInstance(), so reception times
                // within one request can differ slightly.
                for (SoConhecimento soConhecimento : soConhecimentos) {
                	soConhecimento.setTomadaConhecimento(Boolean.TRUE);
                	soConhecimento.setDataRecepcao(Calendar.getInstance());
                }

            }
        }
        String urlAnterior = request.getParameter("urlAnterior");
        if (!isLocalUrl(urlAnterior, request)) {
            urlAnterior = "/";
        }
        return new ActionRedirect(urlAnterior);

    }

    private static boolean isLocalUrl(String url, HttpServletRequest request) {
        if (url == null) {
            return false;
        }
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            if (host == null) {
                // The "//" check rejects protocol-relative text such as "//other/x" when it parses
                // without a host.
                return uri.getScheme() == null && !url.startsWith("//");
            }
            // The host is compared ignoring case; the port is not compared.
            return host.equalsIgnoreCase(request.getServerName());
        } catch (URISyntaxException e) {
            return false;
        }
    }

}
