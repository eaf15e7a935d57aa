<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1>Relatórios</h1>
<c:if test="${empty relatorios}"><p>Nenhum relatório.</p></c:if>
<ul>
  <c:forEach var="relatorio" items="${relatorios}">
    <li><a href="<c:url value='/gerarFormulario.do2'><c:param name='numero' value='${relatorio.id}'/></c:url>"><c:out value="${relatorio.titulo}"/></a></li>
  </c:forEach>
</ul>
