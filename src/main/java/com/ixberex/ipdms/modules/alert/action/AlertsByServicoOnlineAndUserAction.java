/*
 * Struts action that lists, edits, removes and saves date alerts for one ServicoOnline, chosen by
 * the "numero" request parameter, and for the logged-in user. The repository comes from the Spring
 * bean helper in initializeSpringBeans and is used by every handler. Handlers pass data to views
 * through request attributes and return the "show", "render-list", "edit" or "save" forwards.
 * Remove and update both go through isOwnedByLoggedUser before touching the repository. After each
 * delete or save, the count of active alerts kept in the session is refreshed.
 */
package com.ixberex.ipdms.modules.alert.action;

import com.ixberex.ipdms.comum.action.TarefasBaseAction;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.modules.alert.action.formbean.AlertBean;
import com.ixberex.ipdms.modules.alert.domain.Alert;
import com.ixberex.ipdms.modules.alert.domain.DateAlertTrigger;
import com.ixberex.ipdms.modules.alert.domain.IAlertTrigger;
import com.ixberex.ipdms.modules.alert.persistence.IAlertRepository;
import com.ixberex.ipdms.modules.alert.util.AlertCreatorHelper;
import com.ixberex.ipdms.modules.alert.util.AlertUtil;
import com.ixberex.ipdms.utils.DateUtils;

import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

public class AlertsByServicoOnlineAndUserAction extends TarefasBaseAction {

    private static final Log logger = LogFactory.getLog(AlertsByServicoOnlineAndUserAction.class);

    /**
     * Null until initializeSpringBeans runs, so no handler can work before it.
     */
    private IAlertRepository repository;

    @Override
    protected void initializeSpringBeans(SpringBeanHelper springBeanHelper) {
        this.repository = (IAlertRepository) springBeanHelper.getUniqueBeanByType(IAlertRepository.class);
    }

    @Override
    protected ActionForward prepare(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Copies "numero" so the view can use it, then fills the alert list. The forward returned
        // by list is ignored and "show" is returned instead.
        request.setAttribute("numero",request.getParameter("numero"));
        this.list(mapping, form, request, response);
        return mapping.findForward("show");
    }

    public ActionForward list(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        ServicoOnline servicoOnline = ServicoOnlineHelper.getFromRequest(request, "numero");
        // Only alerts of this ServicoOnline that belong to the logged user are loaded.
        List<Alert> alerts = this.repository.getAllByServicoOnline(servicoOnline, this.getLoggedUser());
        request.setAttribute("alerts", alerts);
        request.setAttribute("servicoOnline", servicoOnline);
        return mapping.findForward("render-list");
    }

    public ActionForward edit(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        AlertBean alertBean = null;
        ServicoOnline servicoOnline = null;
        String idAlert = request.getParameter("alertId");
        // The path is chosen by whether "alertId" is present at all. An empty "alertId" still
        // takes this branch and then makes getAlertFromRequest throw
        // NullableFieldFromRequestException.
        if (idAlert != null) {
            Alert alert = this.getAlertFromRequest(request);
            alertBean = AlertBean.valueOf(alert);
            servicoOnline = alert.getServicoOnline();
        } else {
            servicoOnline = ServicoOnlineHelper.getFromRequest(request, "numero");
            alertBean = AlertBean.getNewBean(servicoOnline);
        }
        request.setAttribute("alertBean", alertBean);
        request.setAttribute("servicoOnline", servicoOnline);
        return mapping.findForward("edit");
    }

	@SuppressWarnings("unchecked")
	public ActionForward remove(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        Enumeration<String> parameters = request.getParameterNames();
        while (parameters.hasMoreElements()) {
            String requestParameterName = parameters.nextElement();
            // A row is selected by a parameter whose name contains "removeRow" and whose value is
            // "checked". The id is the text after the first "_", so "removeRow_42=checked" deletes
            // alert 42.
            if (StringUtils.indexOf(requestParameterName, "removeRow") != -1 &&
                    "checked".equals(request.getParameter(requestParameterName))) {
                String idAlert = StringUtils.substringAfter(requestParameterName, "_");
                // If the repository returns null, or the alert belongs to someone else, the row is
                // skipped without any message.
                if (!this.isOwnedByLoggedUser(this.repository.get(NumberUtils.createLong(idAlert)))) {
                    continue;
                }
                this.repository.delete(NumberUtils.createLong(idAlert));
                logger.info(this.getLoggedUsername() +
                    " deleted alert " + idAlert);
                // The count is refreshed after each single deletion, not once after the loop.
                AlertUtil.refreshNumberOfActiveAlertsIntoSession(request);
                logger.debug("Refreshed count of active alerts in Session");
            }
        }
        // Ends by rebuilding the list, so the response uses the "render-list" forward.
        return this.list(mapping, form, request, response);
    }

    public ActionForward save(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        AlertBean bean = AlertBean.getBeanFromRequest(request);
        ActionMessages messages = new ActionMessages();
        bean.validate(messages);
        if (messages.isEmpty()) {
            Alert alert = null;
            // A positive id means the stored alert is updated; zero or less means a new alert is
            // created.
            if (bean.getId() > 0) {
                alert = this.repository.get(bean.getId());
                if (!this.isOwnedByLoggedUser(alert)) {
                    // An update of an alert that is not owned returns the normal "save" forward
                    // with nothing saved and no errors set.
                    return mapping.findForward("save");
                }
                /**
                 * Recupera os valores alterados
                 */
                alert.setSubject(bean.getSubject());
                alert.setDetail(bean.getDetail());
                // Every trigger is cast to DateAlertTrigger and given the same date from the bean.
                for (IAlertTrigger trigger : alert.getTriggers()) {
                    ((DateAlertTrigger) trigger).setAlertDate(DateUtils.getInstance().toCalendar(bean.getAlertDate()));
                }
            } else {
                ServicoOnline servicoOnline = ServicoOnlineHelper.getFromRequest(request, "numero");
                alert = AlertCreatorHelper.createNewDateAlertFromBean(this.getLoggedUser(), servicoOnline, bean);
            }
            this.repository.save(alert);
            logger.info(this.getLoggedUsername() +
                " edit/created alert " + alert.getId());
            AlertUtil.refreshNumberOfActiveAlertsIntoSession(request);
            logger.debug("Refreshed count of active alerts in Session");
            // Stores the alert's content number as "numero" so the save view can return to the
            // right ServicoOnline.
            request.setAttribute("numero", alert.getServicoOnline().getNumeroConteudo());
        } else {
            /**
             * Atualiza os erros da tela
             */
            ActionErrors errors = new ActionErrors();
            // The validation messages are wrapped as ActionErrors under the Struts error key, and
            // "erro" marks the failure for the view.
            errors.add(messages);
            request.setAttribute(Globals.ERROR_KEY, errors);
            request.setAttribute("erro", "true");
        }
        return mapping.findForward("save");
    }

    private Alert getAlertFromRequest(HttpServletRequest request) {
        String alertIdString = request.getParameter("alertId");
        if (StringUtils.isEmpty(alertIdString)) {
            throw new NullableFieldFromRequestException("alertId");
        }
        // createLong throws NumberFormatException if the text is not a number.
        Long alertId = NumberUtils.createLong(alertIdString);
        return this.repository.get(alertId);
    }

    /**
     * Ownership is decided by loading all of the user's alerts for the same ServicoOnline and
     * looking for a matching id. Ids are compared through their string forms.
     */
    private boolean isOwnedByLoggedUser(Alert alert) throws Exception {
        if (alert == null) {
            return false;
        }
        for (Alert own : this.repository.getAllByServicoOnline(alert.getServicoOnline(), this.getLoggedUser())) {
            if (String.valueOf(own.getId()).equals(String.valueOf(alert.getId()))) {
                return true;
            }
        }
        return false;
    }

}
