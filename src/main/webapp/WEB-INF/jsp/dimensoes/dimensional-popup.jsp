<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The picker of the levels (tipo 1) or of the top values (tipo 2) of a dimension, or of all. --%>
<!DOCTYPE html>
<html lang="pt"><head><meta charset="UTF-8"><title>Dimensões</title></head><body>
<ul>
  <c:forEach var="e" items="${elements}">
    <li data-id="${e.numeroConteudo}"><c:choose>
      <c:when test="${param.tipo == '1'}"><c:out value="${e.designacao}"/></c:when>
      <c:otherwise><c:out value="${e.codigo}"/> - <c:out value="${e.descricao}"/></c:otherwise>
    </c:choose></li>
  </c:forEach>
</ul>
</body></html>
