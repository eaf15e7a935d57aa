<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- A level of the dimension being edited (index), renamed. --%>
<form method="post" action="<c:url value='/criarNivelDimensional.do2?method=edit'/>" onsubmit="return part(this.action, 'niveis', this)">
  <input type="hidden" name="index" value="${fn:escapeXml(index)}">
  <label>Designação <input type="text" name="designacao" value="${fn:escapeXml(nivel.designacao)}"></label>
  <input type="submit" value="Alterar nível">
</form>
