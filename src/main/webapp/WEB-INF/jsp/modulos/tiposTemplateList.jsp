<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the template types (TipoTemplateAction.list), the ones checked marked as removed --%>
<form method="post" action="<c:url value='/tipoTemplate.do2'/>">
<table>
  <tr><th></th><th>Designação</th><th>Descrição</th><th>Sequência</th><th>Descrição da sequência</th></tr>
  <c:forEach var="t" items="${tiposTemplate}">
    <tr><td><input type="checkbox" name="removeRow_${t.id}" value="checked"></td>
      <td><a href="<c:url value='/tipoTemplate.do2?method=edit&tipoTemplateId=${t.id}'/>"><c:out value="${t.designacao}"/></a></td>
      <td><c:out value="${t.descricao}"/></td><td><c:out value="${t.idSequencia}"/></td>
      <td><c:out value="${t.descricaoSequencia}"/></td></tr>
  </c:forEach>
</table>
<input type="submit" name="method" value="remove">
</form>
