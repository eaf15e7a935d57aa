<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean"%>
<%-- ComentarioCRUDAction.readAllAtributos: the forms answered in the stages of the task's process, a fragment --%>
<div class="atributos">
<c:if test="${not empty erroatributos}"><p class="erro"><bean:message key="${erroatributos}"/></p></c:if>
<ul><c:forEach var="form" items="${dynamicForms}">
  <li><c:out value="${form.formTemplate.title}"/>, <fmt:formatDate value="${form.creation.time}" pattern="dd-MM-yyyy HH:mm"/></li>
</c:forEach></ul>
</div>
