/*
 * Declares a workflow task notification: the activity and recipient role it belongs to, its owning
 * IWorkflowProcess, named NotificationAttribute values, subject, body, dates and status. Callers
 * act on it through delegar, darConhecimento or one of the respond overloads. Being
 * Comparable<INotification> lets notifications be sorted in whatever order the implementation
 * defines.
 */
package com.ixberex.ipdms.tramitacao;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.tramitacao.enums.NotificationStatus;

import java.math.BigDecimal;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface INotification extends Comparable<INotification> {

	void addAttribute(String name, String value);
	String getActivityName();
	NotificationAttribute getAttribute(String name);
	Map<String, NotificationAttribute> getAttributes();
	BigDecimal getId();
	List<String> getNextActivities(String comment);
	IWorkflowProcess getProcess();
	String getRecipientRole();
	String getSubject();
	boolean isOpened();
	boolean isClosed();
	int getElapsedTimeInDays();
	boolean isRecipient(IpdmsSessionContext.IpdmsSessionInfo currentSession);
	void setActivityName(String activityName);
	void setAttribute(String name, NotificationAttribute attribute);
	void setEndDate(Date date);
	Date getEndDate();
	void setId(BigDecimal bigDecimal);
	void setProcess(IWorkflowProcess process);
	void setRecipientRole(String recipientRole);
	void setStartDate(Date startDate);
	void setStatus(NotificationStatus status);
	void setSubject(String subject);
	
	Etapa getEtapaConfig();
	
	Set<ColaboradorInfo> getAssignees();
	
	String getBody();
	void setBody(String value);
	void setComments(String comments);
	void delegar(String userName, long idColaborador);
	int darConhecimento(String obs,Calendar dataCienciaEletronica);
	/**
	 * Each postExecutionCommands entry is a WorkflowPostCommand whose run method receives an
	 * IWorkflowProcess, for example an AssignCommand that assigns an activity to a performer.
	 */
	void respond(X509Certificate cert, Map<String, String> args,
			List<WorkflowPostCommand> postExecutionCommands, String format, boolean archive);
	void respond(String outcome, String comments);
	
	/**
	 * Transition and decision-question lookups are keyed by a numeric node number, not by activity
	 * name.
	 */
	List<String> findTransitions(long nodeNumber);
	String getDecisionQuestion(long nodeNumber);
	
	boolean isOutOfDate();
	boolean isInAlert();
	
}
