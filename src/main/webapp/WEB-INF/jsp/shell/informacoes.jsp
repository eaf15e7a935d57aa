<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<c:if test="${not empty apresentacaoImgLink}"><img src="<c:url value='/${apresentacaoImgLink}'/>" alt=""></c:if>
<c:if test="${not empty erro or not empty sessionScope.SPRING_SECURITY_LAST_EXCEPTION}">
  <p>A entrada falhou. <c:out value="${sessionScope.SPRING_SECURITY_LAST_EXCEPTION.message}"/></p>
</c:if>
<form method="post" action="<c:url value='/j_spring_security_check'/>">
  <label>Utilizador <input type="text" name="j_username"></label>
  <label>Palavra-passe <input type="password" name="j_password"></label>
  <input type="submit" value="Entrar">
</form>
<p><a href="<c:url value='/getUnlockCode.do2'/>">Utilizador bloqueado? Pedir um código de desbloqueio</a></p>
<c:forEach var="info" items="${infos}">
  <h2><c:out value="${info.titulo}"/></h2>
  <p><c:out value="${info.texto}"/></p>
</c:forEach>
