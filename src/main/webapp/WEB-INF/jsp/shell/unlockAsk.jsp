<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1>Pedir um código de desbloqueio</h1>
<c:if test="${not empty param.username}"><p>O utilizador não está bloqueado ou o endereço de correio não é o seu.</p></c:if>
<form method="post" action="<c:url value='/getUnlockCode.do2'/>">
  <label>Utilizador <input type="text" name="username" value="<c:out value='${param.username}'/>"></label>
  <label>Correio electrónico <input type="text" name="email"></label>
  <input type="submit" value="Enviar o código">
</form>
