<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the result of an import (ImportDynamicFormAction.importConfig) --%>
<h1>Importação de formulário dinâmico</h1>
<c:choose>
  <c:when test="${not empty savedDynamicForm}">
    <p>Importado: <a href="<c:url value='/dynamicFormModule.do2?method=view&dynamicFormId=${savedDynamicForm.id}'/>"><c:out value="${savedDynamicForm.description}"/></a></p>
  </c:when>
  <c:when test="${not empty idExterno}"><p>Já existe um formulário com o identificador externo <c:out value="${idExterno}"/>.</p></c:when>
  <c:when test="${not empty argumentNotFound}"><p>Não encontrado: <c:out value="${argumentNotFound}"/></p></c:when>
  <c:otherwise><p>A importação falhou: <c:out value="${unknownException}"/></p></c:otherwise>
</c:choose>
<p><a href="<c:url value='/importDynamicForm.do2'/>">Importar outro</a> <a href="<c:url value='/listDynamicForms.do2'/>">Formulários</a></p>
