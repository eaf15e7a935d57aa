<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the tab of the forms answered in the process's tasks --%>
<c:forEach var="form" items="${dynamicForms}">
  <dl>
    <c:forEach var="field" items="${form.values}">
      <dt><c:out value="${field.fieldTemplate.label}"/></dt>
      <dd><c:out value="${empty valueSurrogates[field.id] ? field.value : valueSurrogates[field.id]}"/></dd>
    </c:forEach>
  </dl>
</c:forEach>
