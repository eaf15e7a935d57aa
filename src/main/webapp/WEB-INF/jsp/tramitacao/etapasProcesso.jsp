<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the stages of a process type, each opening its worklist --%>
<h1>Etapas de <c:out value="${processo.titulo}"/></h1>
<ul>
  <c:forEach var="etapa" items="${processo.etapas}">
    <li><a href="<c:url value='/worklist.do2'><c:param name='method' value='search'/><c:param name='por_etapa' value='1'/><c:param name='etapaId' value='${etapa.numeroConteudo}'/></c:url>"><c:out value="${etapa.titulo}"/></a></li>
  </c:forEach>
</ul>
