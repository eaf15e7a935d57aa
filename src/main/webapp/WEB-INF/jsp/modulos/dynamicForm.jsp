<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- a dynamic form (DynamicFormModuleAction.view) and its deletion --%>
<h1>Formulário dinâmico</h1>
<p>Descrição: <c:out value="${dynamicForm.description}"/></p>
<p>Título: <c:out value="${dynamicForm.title}"/></p>
<p>Subtítulo: <c:out value="${dynamicForm.subtitle}"/></p>
<p>Identificador externo: <c:out value="${dynamicForm.externalId}"/></p>
<p>Activo: <c:out value="${dynamicForm.active}"/></p>
<p>Criação: <fmt:formatDate value="${dynamicForm.creation.time}" pattern="dd-MM-yyyy"/></p>
<table>
  <tr><th>Sigla</th><th>Etiqueta</th><th>Tipo</th><th>Obrigatório</th></tr>
  <c:forEach var="field" items="${dynamicForm.fields}">
    <tr><td><c:out value="${field.siglaId}"/></td><td><c:out value="${field.label}"/></td>
      <td><c:out value="${field.type}"/></td><td><c:out value="${field.required}"/></td></tr>
  </c:forEach>
</table>
<form method="post" action="<c:url value='/dynamicFormModule.do2'/>">
  <input type="hidden" name="dynamicFormId" value="${dynamicForm.id}">
  <input type="submit" name="method" value="delete">
</form>
<p><a href="<c:url value='/exportDynamicForm.do2?dynamicFormId=${dynamicForm.id}'/>">Exportar XML</a>
  <a href="<c:url value='/listDynamicForms.do2'/>">Formulários</a></p>
