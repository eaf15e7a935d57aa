<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- an alert of a process saved (AlertsByServicoOnlineAndUserAction.save), or the errors that
     kept it from it --%>
<h1>Alerta do processo</h1>
<c:choose>
  <c:when test="${erro}"><html:errors/></c:when>
  <c:otherwise><p>O alerta foi guardado.</p>
    <p><a href="<c:url value='/alertsByServicoOnlineAndUser.do2?numero=${numero}'/>">Alertas do processo</a></p></c:otherwise>
</c:choose>
