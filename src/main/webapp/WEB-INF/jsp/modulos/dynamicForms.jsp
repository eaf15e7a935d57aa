<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- the dynamic forms (ListDynamicFormsAction): the filter, a page of paginatedList, and
     the jobs each row opens: view, delete, export --%>
<h1>Formulários dinâmicos</h1>
<form method="get" action="<c:url value='/listDynamicForms.do2'/>">
  <label>Descrição <input type="text" name="params(description)" value="<c:out value='${param["params(description)"]}'/>"></label>
  <label>Criado desde <input type="text" name="params(beginCreationDate)" value="<c:out value='${param["params(beginCreationDate)"]}'/>"></label>
  <label>até <input type="text" name="params(endCreationDate)" value="<c:out value='${param["params(endCreationDate)"]}'/>"></label>
  <input type="submit" value="Pesquisar">
</form>
<p><a href="<c:url value='/importDynamicForm.do2'/>">Importar</a></p>
<form method="post" action="<c:url value='/dynamicFormModule.do2'/>">
<table>
  <tr><th></th><th>Descrição</th><th>Título</th><th>Criação</th><th></th></tr>
  <c:forEach var="f" items="${paginatedList.list}">
    <tr>
      <td><input type="checkbox" name="removeRow_${f.id}" value="checked"></td>
      <td><a href="<c:url value='/dynamicFormModule.do2?method=view&dynamicFormId=${f.id}'/>"><c:out value="${f.description}"/></a></td>
      <td><c:out value="${f.title}"/></td>
      <td><fmt:formatDate value="${f.creation.time}" pattern="dd-MM-yyyy"/></td>
      <td><a href="<c:url value='/exportDynamicForm.do2?dynamicFormId=${f.id}'/>">XML</a>
        <a href="<c:url value='/exportDynamicFormInstancesXLS.do2?dynamicFormId=${f.id}'/>">Instâncias XLS</a>
        <a href="<c:url value='/exportDynamicFormInstancesXML.do2?dynamicFormId=${f.id}'/>">Instâncias XML</a></td>
    </tr>
  </c:forEach>
</table>
<input type="submit" name="method" value="deleteMultiple">
</form>
<p><c:out value="${paginatedList.fullListSize}"/> formulários, página <c:out value="${paginatedList.pageNumber}"/>
<c:if test="${paginatedList.pageNumber > 1}"><a href="<c:url value='/listDynamicForms.do2'><c:param name='page' value='${paginatedList.pageNumber - 1}'/><c:forEach var="p" items="${paramValues}"><c:if test="${p.key != 'page'}"><c:param name="${p.key}" value="${p.value[0]}"/></c:if></c:forEach></c:url>">anterior</a></c:if>
<c:if test="${paginatedList.pageNumber * paginatedList.objectsPerPage < paginatedList.fullListSize}"><a href="<c:url value='/listDynamicForms.do2'><c:param name='page' value='${paginatedList.pageNumber + 1}'/><c:forEach var="p" items="${paramValues}"><c:if test="${p.key != 'page'}"><c:param name="${p.key}" value="${p.value[0]}"/></c:if></c:forEach></c:url>">seguinte</a></c:if>
</p>
