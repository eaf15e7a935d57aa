<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- my alerts of a process (AlertsByServicoOnlineAndUserAction.list), the ones checked deleted --%>
<form method="post" action="<c:url value='/alertsByServicoOnlineAndUser.do2'/>">
<input type="hidden" name="numero" value="${servicoOnline.numeroConteudo}">
<table>
  <tr><th></th><th>Assunto</th><th>Data do alerta</th><th>Detalhe</th></tr>
  <c:forEach var="a" items="${alerts}">
    <tr><td><input type="checkbox" name="removeRow_${a.id}" value="checked"></td>
      <td><a href="<c:url value='/alertsByServicoOnlineAndUser.do2?method=edit&alertId=${a.id}'/>"><c:out value="${a.subject}"/></a></td>
      <td><c:forEach var="t" items="${a.triggers}"><fmt:formatDate value="${t.alertDate.time}" pattern="dd-MM-yyyy"/></c:forEach></td>
      <td><c:out value="${a.detail}"/></td></tr>
  </c:forEach>
</table>
<input type="submit" name="method" value="remove">
</form>
