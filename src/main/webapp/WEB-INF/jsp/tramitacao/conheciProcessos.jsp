<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the process types of what I was made known of and not yet took knowledge, with how many --%>
<h1>Para conhecimento</h1>
<table>
  <tr><th>Processo</th><th>Por tomar conhecimento</th></tr>
  <c:forEach var="entry" items="${process}">
    <tr><td><a href="<c:url value='/listarProcessosAConhec.do2'><c:param name='nrconteudo' value='${entry.key.numeroConteudo}'/></c:url>"><c:out value="${entry.key.titulo}"/></a></td>
      <td><c:out value="${entry.value}"/></td></tr>
  </c:forEach>
</table>
