<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- postponing an alert (ActiveAlertsByUserAction.preparePostpone, then postpone) --%>
<h1>Adiar alerta</h1>
<p>Assunto: <c:out value="${alert.subject}"/></p>
<p>Processo: <c:out value="${alert.process}"/></p>
<p>Data do alerta: <c:out value="${alert.alertDate}"/></p>
<form method="post" action="<c:url value='/activeAlertsByUser.do2'/>">
  <input type="hidden" name="alert_id" value="${alert.id}">
  <input type="hidden" name="alert_alertdate" value="<c:out value='${alert.alertDate}'/>">
  <label>Nova data <input type="text" name="alert_newalertdate"></label>
  <input type="submit" name="method" value="postpone">
</form>
