<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- the service types (variants) of a process: each opens its service at the variant's own
     link with its tipo --%>
<h1>Tipos de pedido</h1>
<table>
  <tr><th>Pedido</th><th>Descrição</th></tr>
  <c:forEach var="variante" items="${variantes}">
    <tr><td><a href="<c:url value='${variante.link}${fn:contains(variante.link, "?") ? "&" : "?"}tipo=${variante.numeroConteudo}'/>"><c:out value="${variante.titulo}"/></a></td>
      <td><c:out value="${variante.descricao}"/></td></tr>
  </c:forEach>
</table>
