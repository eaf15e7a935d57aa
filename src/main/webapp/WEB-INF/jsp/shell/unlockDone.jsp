<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<p>O utilizador <c:out value="${empty numero ? param.username : numero}"/> foi desbloqueado.</p>
<p><a href="<c:url value='/informacoes.do2'/>">Entrar</a></p>
