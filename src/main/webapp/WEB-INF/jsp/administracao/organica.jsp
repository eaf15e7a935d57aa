<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The organic unit's page: its results centre, its functions (removed here) and the active
     functions that it may take (added here), kept in the form until the unit is saved. --%>
<p><label>Centro de resultados <select name="idCentroResultado">
  <c:forEach var="o" items="${opcoes}"><option value="${o.id}"${o.id == organicaForm.organica.centroResultado.id ? ' selected' : ''}><c:out value="${o.titulo}"/></option></c:forEach>
</select></label></p>
<h2>Funções</h2>
<ul><c:forEach var="f" items="${organicaForm.organica.funcoes}">
  <li><c:out value="${f.titulo}"/> <a href="<c:url value='/removeFuncaoOrganica.do2?funcaoId=${f.id}'/>">remover</a></li>
</c:forEach></ul>
<h2>Funções disponíveis</h2>
<ul><c:forEach var="f" items="${organicaForm.availableFuncoes}">
  <li><c:out value="${f.titulo}"/> <a href="<c:url value='/addFuncaoOrganica.do2?funcaoId=${f.id}'/>">adicionar</a></li>
</c:forEach></ul>
