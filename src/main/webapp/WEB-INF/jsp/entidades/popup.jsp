<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- The entity picker of a popup window: the search, the entities found, each picked into the
     opener's fields named in the popup's parameters. --%>
<!DOCTYPE html>
<html lang="pt"><head><meta charset="UTF-8"><title>Entidades</title></head><body>
<c:set var="popup" value="${sessionScope.ipdms_entidade_popupparams}"/>
<form method="get" action="<c:url value='${requestScope["javax.servlet.forward.servlet_path"]}'/>">
  <label>Nome <input type="text" name="nome" value="${fn:escapeXml(param.nome)}"></label>
  <label>NIF <input type="text" name="nif" value="${fn:escapeXml(param.nif)}"></label>
  <input type="submit" value="Pesquisar">
</form>
<table>
  <tr><th>Nome</th><th>NIF</th></tr>
  <c:forEach var="e" items="${paginatedList.list}">
    <tr data-id="${e.id}" data-window="${fn:escapeXml(popup.windowName)}">
      <td><c:out value="${e.nome}"/></td><td><c:out value="${e.nif}"/></td>
    </tr>
  </c:forEach>
</table>
<p>${paginatedList.fullListSize} entidades.</p>
<c:if test="${modEnt}"><p><a href="<c:url value='/editEntidade.do2?method=loadEntidadeForm&window=${fn:escapeXml(popup.windowName)}'/>">Nova entidade</a></p></c:if>
</body></html>
