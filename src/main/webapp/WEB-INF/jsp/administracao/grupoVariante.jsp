<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The variants of the group (removed here) and the valid variants outside it (added here). --%>
<h2>Variantes</h2>
<ul><c:forEach var="v" items="${grupoVarianteForm.grupoVariante.variantes}">
  <li><c:out value="${v.titulo}"/> <a href="<c:url value='/removeVarianteGrupo.do2?varianteId=${v.numeroConteudo}'/>">remover</a></li>
</c:forEach></ul>
<h2>Variantes disponíveis</h2>
<ul><c:forEach var="v" items="${grupoVarianteForm.variantes}">
  <li><c:out value="${v.titulo}"/> <a href="<c:url value='/addVarianteGrupo.do2?varianteId=${v.numeroConteudo}'/>">adicionar</a></li>
</c:forEach></ul>
