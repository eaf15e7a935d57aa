<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The active options of the list. --%>
<h2>Opções</h2>
<ul><c:forEach var="o" items="${listaOpcoesForm.itens}"><c:if test="${not empty o.titulo}">
  <li><c:out value="${o.titulo}"/> <c:out value="${o.sigla}"/></li>
</c:if></c:forEach></ul>
