<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1><c:out value="${titulo}"/></h1>
<p>De: <c:out value="${from}"/></p>
<p>Enviada em: <c:out value="${dataenvio}"/></p>
<c:if test="${not empty processo}"><p>Processo: <c:out value="${processo}"/></p></c:if>
<div><c:out value="${corpo}"/></div>
<p><a href="<c:url value='/mailboxCancel.do2'><c:param name='numero' value='${numero}'/></c:url>">Apagar</a>
  <a href="<c:url value='/mailbox.do2'/>">Pastas</a></p>
