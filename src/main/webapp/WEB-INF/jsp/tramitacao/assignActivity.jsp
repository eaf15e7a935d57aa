<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the actors of the next activity of a task, picked before the task is answered --%>
<h1>Atribuir: <c:out value="${etapaParaDistribuir.titulo}"/></h1>
<form method="post" action="<c:url value='/assignActivity.do2'/>">
  <input type="hidden" name="org.apache.struts.taglib.html.TOKEN" value="${sessionScope['org.apache.struts.action.TOKEN']}">
  <input type="hidden" name="method" value="process">
  <input type="hidden" name="nid" value="<c:out value='${assignActivityForm.nid}'/>">
  <input type="hidden" name="activityName" value="<c:out value='${assignActivityForm.activityName}'/>">
  <c:if test="${not todos}">
    <c:forEach var="colaborador" items="${colaboradores}">
      <label><input type="checkbox" name="roles" value="<c:out value='${colaborador.key}'/>"> <c:out value="${colaborador.value.login}"/></label>
    </c:forEach>
  </c:if>
  <button type="submit">Atribuir</button>
</form>
