<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<c:choose>
  <c:when test="${not empty param.code}"><p>O código de desbloqueio não é válido.</p></c:when>
  <c:otherwise><p>O código de desbloqueio foi enviado para o seu correio electrónico.</p></c:otherwise>
</c:choose>
<form method="post" action="<c:url value='/unlockColaboradorByCode.do2'/>">
  <label>Utilizador <input type="text" name="username" value="<c:out value='${param.username}'/>"></label>
  <label>Código <input type="text" name="code"></label>
  <input type="submit" value="Desbloquear">
</form>
