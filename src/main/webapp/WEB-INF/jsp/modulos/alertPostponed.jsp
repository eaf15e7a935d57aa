<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- an alert postponed (ActiveAlertsByUserAction.postpone), or the errors that kept it from it --%>
<h1>Adiar alerta</h1>
<c:choose>
  <c:when test="${erro}"><html:errors/></c:when>
  <c:otherwise><p>O alerta foi adiado.</p></c:otherwise>
</c:choose>
<p><a href="<c:url value='/activeAlertsByUser.do2'/>">Os meus alertas</a></p>
