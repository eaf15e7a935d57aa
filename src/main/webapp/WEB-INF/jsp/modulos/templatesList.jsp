<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the templates (TemplatesAction.list), the ones checked marked as removed --%>
<form method="post" action="<c:url value='/templates.do2'/>">
<table>
  <tr><th></th><th>Título</th><th>Sigla</th><th>Tipo</th><th>Descrição</th><th>Ficheiro</th></tr>
  <c:forEach var="t" items="${templates}">
    <tr><td><input type="checkbox" name="removeRow_${t.id}" value="checked"></td>
      <td><a href="<c:url value='/templates.do2?method=edit&templateId=${t.id}'/>"><c:out value="${t.titulo}"/></a></td>
      <td><c:out value="${t.sigla}"/></td><td><c:out value="${t.tipoTemplate.designacao}"/></td>
      <td><c:out value="${t.descricao}"/></td><td><c:out value="${t.nomeOriginalFicheiro}"/></td></tr>
  </c:forEach>
</table>
<input type="submit" name="method" value="remove">
</form>
