<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- The dimension picker: the dimensions whose designation matches, but the one excluded. --%>
<!DOCTYPE html>
<html lang="pt"><head><meta charset="UTF-8"><title>Dimensões</title></head><body>
<form method="get" action="<c:url value='/dimensaoPopup.do2'/>">
  <input type="hidden" name="exclude" value="${fn:escapeXml(param.exclude)}">
  <label>Designação <input type="text" name="designacao" value="${fn:escapeXml(dimensaoPopupForm.designacao)}"></label>
  <input type="submit" value="Pesquisar">
</form>
<ul>
  <c:forEach var="d" items="${elements}"><li data-id="${d.numeroConteudo}"><c:out value="${d.sigla}"/> <c:out value="${d.designacao}"/></li>
  </c:forEach>
</ul>
</body></html>
