<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- the tab of the information added to the process's tasks --%>
<table>
  <tr><th>Data</th><th>Etapa</th><th>Colaborador</th><th>Informação</th></tr>
  <c:forEach var="comentario" items="${comentarios}">
    <tr><td><fmt:formatDate value="${comentario.dataPreenchimento.time}" pattern="dd-MM-yyyy HH:mm"/></td>
      <td><c:out value="${comentario.nomeEtapa}"/></td><td><c:out value="${comentario.colaborador.login}"/></td>
      <td><c:out value="${comentario.comentario}"/></td></tr>
  </c:forEach>
</table>
