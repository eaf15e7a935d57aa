<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- my active alerts (ActiveAlertsByUserAction.list), the ones checked dismissed --%>
<form method="post" action="<c:url value='/activeAlertsByUser.do2'/>">
<table>
  <tr><th></th><th>Assunto</th><th>Processo</th><th>Data do alerta</th><th>Detalhe</th><th></th></tr>
  <c:forEach var="a" items="${activeAlerts}">
    <tr><td><input type="checkbox" name="removeRow_${a.id}" value="checked"></td>
      <td><c:out value="${a.subject}"/></td><td><c:out value="${a.servicoOnline.idProcessoEntidade}"/></td>
      <td><c:forEach var="t" items="${a.triggers}"><fmt:formatDate value="${t.alertDate.time}" pattern="dd-MM-yyyy"/></c:forEach></td>
      <td><c:out value="${a.detail}"/></td>
      <td><a href="<c:url value='/activeAlertsByUser.do2?method=preparePostpone&alertId=${a.id}'/>">Adiar</a></td></tr>
  </c:forEach>
</table>
<input type="submit" name="method" value="dismiss">
</form>
