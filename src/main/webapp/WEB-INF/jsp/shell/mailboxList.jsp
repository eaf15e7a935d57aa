<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1>Mensagens</h1>
<table>
  <tr><th>Mensagem</th><th>Processo</th></tr>
  <c:forEach var="mensagem" items="${mensagens}">
    <tr>
      <td><a href="<c:url value='/mailboxView.do2'><c:param name='numero' value='${mensagem.id.numeroMensagem}'/></c:url>"><c:out value="${mensagem.id.numeroMensagem}"/></a></td>
      <td><c:out value="${mensagem.processo}"/></td>
    </tr>
  </c:forEach>
</table>
<p><a href="<c:url value='/mailbox.do2'/>">Pastas</a></p>
