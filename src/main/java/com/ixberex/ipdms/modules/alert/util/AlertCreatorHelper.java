package com.ixberex.ipdms.modules.alert.util;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.modules.alert.action.formbean.AlertBean;
import com.ixberex.ipdms.modules.alert.domain.Alert;
import com.ixberex.ipdms.modules.alert.domain.DateAlertTrigger;
import com.ixberex.ipdms.modules.alert.domain.IAlertTrigger;
import com.ixberex.ipdms.utils.DateUtils;

import java.util.Calendar;

/**
 * Static helpers that build unsaved Alert objects with one date trigger each.
 */
public class AlertCreatorHelper {

    private static final String DETAIL_REMINDER = "Alerta criado automaticamente por Dado de Etapa";

    /**
     * Creates a new {@link Alert} with a {@link DateAlertTrigger} with data given by the arguments.
     *
     * @param creator user that is creating the alert
     * @param servicoOnline used to set the idProcessoEntidade
     * @param alertDate date when the alert should be triggered.
     * @param etapa etapa whose title is used in the subject and description
     * @param nid nid stored in the alert
     * @return new {@link Alert} with {@link DateAlertTrigger}
     */ 
    public static Alert createDateAlertFromReminder(ColaboradorInfo creator, ServicoOnline servicoOnline, Calendar alertDate, Etapa etapa, Integer nid) {
        // The creator is also the alert's recipient, and the subject joins the process id and the
        // etapa title, e.g. "P123 - Revisao".
        Alert alert =	new Alert();
        alert.setCreator(creator);
        alert.setBody("");
        alert.setDetail(DETAIL_REMINDER);
        alert.setSubject((servicoOnline.getIdProcessoEntidade()+" - "+etapa.getTitulo()));
        // The same instant is used for the alert and its trigger so their creation dates match.
        Calendar now = Calendar.getInstance();
        alert.setCreationDate(now);
        alert.setNid(nid);
        alert.setDismissed(false);
        alert.setEtapaDescription(etapa.getTitulo());
        alert.setServicoOnline(servicoOnline);
        alert.setAlertUser(creator);
        alert.addTrigger(getDateAlertTrigger(now, alertDate));
        return alert;
    }

    /**
     * Unlike createNewDateAlertFromBean, this trigger is not given a back-reference to its alert.
     */
    private static IAlertTrigger getDateAlertTrigger(Calendar creationDate, Calendar alertDate){
        DateAlertTrigger trigger = new DateAlertTrigger();
		trigger.setCreationDate(creationDate);
        trigger.setAlertDate(alertDate);
        return trigger;
    }

    /**
     * Builds an alert from form data; the bean's alertDate string must be parseable by DateUtils,
     * normally after validate() has passed.
     */
    public static Alert createNewDateAlertFromBean(
            ColaboradorInfo creator,
            ServicoOnline servicoOnline,
            AlertBean bean) {
        Calendar now = Calendar.getInstance();

        Alert alert =	new Alert();
        alert.setAlertUser(creator);
		alert.setCreator(creator);
        alert.setCreationDate(now);
		alert.setDetail(bean.getDetail());
		alert.setSubject(bean.getSubject());
        alert.setDismissed(false);
        alert.setServicoOnline(servicoOnline);

        DateAlertTrigger alertTrigger = new DateAlertTrigger();
        alertTrigger.setCreationDate(now);
		alertTrigger.setAlertDate( DateUtils.getInstance().toCalendar(bean.getAlertDate()));
        // Both sides of the alert/trigger link are set before the trigger is added.
        alertTrigger.setAlert(alert);

        alert.addTrigger(alertTrigger);

        return alert;
    }
}
