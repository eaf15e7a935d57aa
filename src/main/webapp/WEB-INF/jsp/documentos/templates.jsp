<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- CreateTemplateDocumentAction: the types of template and the templates of the task --%>
<h1>Documentos a partir de modelos</h1>
<form method="get" action="<c:url value='/createTemplateDocument.do2'/>">
  <input type="hidden" name="numero" value="<c:out value='${param.numero}'/>">
  <input type="hidden" name="nid" value="<c:out value='${param.nid}'/>">
  <select name="tipoTemplateId"><option value=""></option>
    <c:forEach var="tipo" items="${tiposTemplate}"><option value="${tipo.id}"><c:out value="${tipo.designacao}"/></option></c:forEach>
  </select>
  <input type="submit" value="Filtrar">
</form>
<jsp:include page="templatesList.jsp"/>
