/*
 * Carries an alert's editable fields as strings between the alert domain object, the HTTP request
 * and the form page. Beans can only be built through the three static factories, because the
 * constructor is private. valueOf copies an existing Alert, getNewBean prefills a blank alert for
 * a service, and getBeanFromRequest reads the posted fields. validate checks a create or edit
 * submission and validatePostpone checks a postponement. Both add keyed ActionMessages to the
 * caller's collection instead of throwing.
 */
package com.ixberex.ipdms.modules.alert.action.formbean;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.modules.alert.domain.Alert;
import com.ixberex.ipdms.modules.alert.domain.DateAlertTrigger;
import com.ixberex.ipdms.modules.alert.domain.IAlertTrigger;
import com.ixberex.ipdms.utils.DateUtils;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class AlertBean {

	
	/**
	 * Request parameter names read by getBeanFromRequest; they are also the property keys of
	 * validation messages, so each error attaches to its matching form field.
	 */
	private static final String ID_PARAMETER = "alert_id";
	private static final String SUBJECT_PARAMETER = "alert_subject";
	private static final String ALERTDATE_PARAMETER = "alert_alertdate";
	private static final String NEWALERTDATE_PARAMETER = "alert_newalertdate";
	private static final String DETAIL_PARAMETER = "alert_detail";

	private long id;
	private String creationDate;
	private String process;
	private String subject;
	private String alertDate;
	private String newAlertDate;
	private String detail;

	public static AlertBean valueOf(Alert alert){
		AlertBean alertBean = new AlertBean();
		alertBean.setId(alert.getId());
		alertBean.setCreationDate(DateUtils.getInstance().toString(alert.getCreationDate()));
		alertBean.setProcess(alert.getServicoOnline().getIdProcessoEntidade());
		alertBean.setSubject(alert.getSubject());
		// Each trigger is cast to DateAlertTrigger, so the alert is expected to hold only date
		// triggers; with several triggers the last one iterated sets alertDate, and with none
		// alertDate stays null.
		for (IAlertTrigger Iatrigger: alert.getTriggers()) {
			DateAlertTrigger trigger = (DateAlertTrigger) Iatrigger;
			alertBean.setAlertDate(DateUtils.getInstance().toString(trigger.getAlertDate()));
		}
		alertBean.setDetail(alert.getDetail());

		return alertBean;
	}

	public static AlertBean getNewBean(ServicoOnline sO) {
		AlertBean alertBean = new AlertBean();
		alertBean.setCreationDate(DateUtils.getInstance().toString(Calendar.getInstance()));
		alertBean.setProcess(sO.getIdProcessoEntidade());

		return alertBean;
	}


	public static AlertBean getBeanFromRequest(HttpServletRequest request){
		AlertBean alertBean = new AlertBean();
		// alert_id must be present and numeric: a missing or blank value makes Long.parseLong
		// throw NumberFormatException before any other field is read.
		alertBean.setId(Long.parseLong(request.getParameter(ID_PARAMETER)));
		alertBean.setSubject(request.getParameter(SUBJECT_PARAMETER));
		alertBean.setAlertDate(request.getParameter(ALERTDATE_PARAMETER));
		alertBean.setDetail(request.getParameter(DETAIL_PARAMETER));
		alertBean.setNewAlertDate(request.getParameter(NEWALERTDATE_PARAMETER));

		return alertBean;
	}

	public void validate(ActionMessages errors) {
        if(StringUtils.isEmpty(getSubject())){
            errors.add(SUBJECT_PARAMETER,new ActionMessage("ipdms.modules.alert.subject.vazio"));
        }

		Calendar alertDate = null;
        // alertDate stays null when the field is empty, so the before-today check below runs only
        // on a date that was actually parsed.
        if(StringUtils.isEmpty(getAlertDate())){
            errors.add(ALERTDATE_PARAMETER,new ActionMessage("ipdms.modules.alert.dataalerta.vazio"));
        }else if(StringUtils.isNotEmpty(getAlertDate())){
            alertDate = DateUtils.getInstance().toCalendar(getAlertDate());
        }

        if(alertDate != null && isDateBeforeToday(alertDate)){
            errors.add(ALERTDATE_PARAMETER,new ActionMessage("ipdms.modules.alert.dataalerta.beforetoday"));
        }
	}

    /**
     * Calendar.before is strict, so a date equal to the calendar returned by getCalendarWith0Hour
     * passes and only earlier dates are rejected.
     */
    private static final boolean isDateBeforeToday(Calendar date){
        return date.before(DateUtils.getInstance().getCalendarWith0Hour());
    }

	public void validatePostpone(ActionMessages errors){
        Calendar newAlertDate = null;

        if(StringUtils.isEmpty(getNewAlertDate())){
            errors.add(NEWALERTDATE_PARAMETER,new ActionMessage("ipdms.modules.alert.newdataalerta.vazio"));
        }else if(StringUtils.isNotEmpty(getNewAlertDate())){
            newAlertDate = DateUtils.getInstance().toCalendar(getNewAlertDate());
        }

        // The new date must be strictly later than the current alertDate; an equal date is
        // rejected as well as an earlier one, because !after() is true for both.
        if(newAlertDate != null && !newAlertDate.after(DateUtils.getInstance().toCalendar(getAlertDate())) ){
            errors.add(NEWALERTDATE_PARAMETER,new ActionMessage("ipdms.modules.alert.newdataalerta.notafterold"));
        }
	}


	private AlertBean() {
		super();
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAlertDate() {
		return alertDate;
	}

	public void setAlertDate(String alertDate) {
		this.alertDate = alertDate;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNewAlertDate() {
		return newAlertDate;
	}

	public void setNewAlertDate(String newAlertDate) {
		this.newAlertDate = newAlertDate;
	}
}
