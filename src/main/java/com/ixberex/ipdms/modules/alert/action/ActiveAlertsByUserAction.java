/*
 * Struts dispatch action that lets the logged-in user list their active alerts, dismiss selected
 * ones and postpone an alert's date triggers. The alert repository is fetched once from Spring and
 * shared by every handler. show and dismiss both finish by calling list, which stores the user's
 * active alerts in the request. dismiss and postpone check ownership against all of the user's
 * alerts before saving, and refresh the active-alert count kept in the session after each save.
 */
package com.ixberex.ipdms.modules.alert.action;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;
import com.ixberex.ipdms.modules.alert.action.formbean.AlertBean;
import com.ixberex.ipdms.modules.alert.domain.Alert;
import com.ixberex.ipdms.modules.alert.domain.DateAlertTrigger;
import com.ixberex.ipdms.modules.alert.domain.IAlertTrigger;
import com.ixberex.ipdms.modules.alert.persistence.IAlertRepository;
import com.ixberex.ipdms.modules.alert.util.AlertUtil;
import com.ixberex.ipdms.utils.DateUtils;

import java.util.Enumeration;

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

public class ActiveAlertsByUserAction extends SpringDispatchAction {

    private static final Log logger = LogFactory.getLog(ActiveAlertsByUserAction.class);

    private IAlertRepository repository;

    @Override
    protected void initializeSpringBeans(SpringBeanHelper springBeanHelper) {
        // Every handler reads this field, so it must be set before any request is dispatched.
        this.repository = (IAlertRepository) springBeanHelper.getUniqueBeanByType(IAlertRepository.class);
    }

    protected ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Requests that name no dispatch method fall back to show.
        return this.show(mapping, form, request, response);
    }

    public ActionForward show(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // list's forward is discarded; only the request attribute it sets is kept, and the "show"
        // forward is returned instead.
        this.list(mapping, form, request, response);
        return mapping.findForward("show");
    }

    public ActionForward list(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        request.setAttribute("activeAlerts", this.repository.getActiveAlertsByUser(getLoggedUser()));
        return mapping.findForward("render-list");
    }


    @SuppressWarnings("unchecked")
	public ActionForward dismiss(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Selected rows arrive as parameters whose name contains "removeRow" and whose value is
        // "checked". The alert id is the text after the first underscore, so "removeRow_42" gives
        // 42.
        Enumeration<String> parameters = request.getParameterNames();
        while (parameters.hasMoreElements()) {
            String requestParameterName = parameters.nextElement();
            if (StringUtils.indexOf(requestParameterName, "removeRow") != -1 &&
                    "checked".equals(request.getParameter(requestParameterName))) {
                String idAlert = StringUtils.substringAfter(requestParameterName, "_");
                Alert alert = repository.load(NumberUtils.createLong(idAlert));
                // Alerts that are missing or belong to another user are skipped without error, and
                // the remaining checked rows are still processed.
                if (!this.isOwnedByLoggedUser(alert)) {
                    continue;
                }
                alert.setDismissed(true);
                this.repository.save(alert);
                logger.info(this.getLoggedUsername() +
                    " dismissed alert " + alert.getId());
                // The session count is refreshed after each dismissed alert, not once after the
                // loop.
                AlertUtil.refreshNumberOfActiveAlertsIntoSession(request);
                logger.debug("Refreshed count of active alerts in Session");
            }
        }
        // Returning list renders the "render-list" forward with the updated alerts.
        return this.list(mapping, form, request, response);
    }

    /**
     * prepara para adiar a data do(s) gatilho(s)
     */
    public ActionForward preparePostpone(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Throws NullableFieldFromRequestException when alertId is absent or empty.
        Alert alert = this.getAlertFromRequest(request);
        if (!this.isOwnedByLoggedUser(alert)) {
            // Unlike dismiss, an alert that is not owned here raises an exception rather than
            // being skipped.
            throw new SecurityException("Alerta nao pertence ao colaborador");
        }
        request.setAttribute("alert", AlertBean.valueOf(alert));
        return mapping.findForward("prepare-postpone");
    }
    
    /**
     * performa a atualização das datas do(s) gatilho(s) para adiar o alerta
     */
    public ActionForward postpone(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        AlertBean bean = AlertBean.getBeanFromRequest(request);
        ActionMessages messages = new ActionMessages();
        // validatePostpone adds any input problems to messages, and the update runs only when none
        // were added.
        bean.validatePostpone(messages);
        if (messages.isEmpty()) {
            Alert alert = this.repository.get(bean.getId());
            if (!this.isOwnedByLoggedUser(alert)) {
                // A foreign or missing alert returns the same forward with nothing changed and no
                // error attributes set.
                return mapping.findForward("postpone");
            }
            // Each trigger is cast to DateAlertTrigger, so every trigger of the alert must be of
            // that type. All of them receive the same new date.
            for (IAlertTrigger trigger : alert.getTriggers()) {
                ((DateAlertTrigger) trigger).setAlertDate(DateUtils.getInstance().toCalendar(bean.getNewAlertDate()));
            }
            this.repository.save(alert);
            logger.info(this.getLoggedUsername() +
                " postpone alert " + alert.getId() + " from date " + 
                bean.getAlertDate() + " to " + bean.getNewAlertDate());
            AlertUtil.refreshNumberOfActiveAlertsIntoSession(request);
            logger.debug("Refreshed count of active alerts in Session");
        } else {
            /**
             * Atualiza os erros da tela
             */
            ActionErrors errors = new ActionErrors();
            errors.add(messages);
            // Storing the errors under Struts' ERROR_KEY lets the view's error tags show them,
            // while "erro" marks the failed attempt for the page.
            request.setAttribute(Globals.ERROR_KEY, errors);
            request.setAttribute("erro", "true");
        }
        return mapping.findForward("postpone");
    }
    
    private Alert getAlertFromRequest(HttpServletRequest request) {
        String alertIdString = request.getParameter("alertId");
        if (StringUtils.isEmpty(alertIdString)) {
            throw new NullableFieldFromRequestException("alertId");
        }
        Long alertId = NumberUtils.createLong(alertIdString);
        return this.repository.load(alertId);
    }

    private boolean isOwnedByLoggedUser(Alert alert) {
        if (alert == null) {
            return false;
        }
        // Ownership is found by scanning all of the user's alerts, so the cost grows with how many
        // alerts the user has. Ids are compared as strings, which avoids comparing Long objects by
        // reference.
        for (Alert own : this.repository.getAll(this.getLoggedUser())) {
            if (String.valueOf(own.getId()).equals(String.valueOf(alert.getId()))) {
                return true;
            }
        }
        return false;
    }
}
