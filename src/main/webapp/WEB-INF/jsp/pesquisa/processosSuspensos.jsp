<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<h1>Processos suspensos: <c:out value="${tipoConteudo}"/></h1>
<c:url var="referer" value="/processosSuspensos.do2"><c:param name="method" value="presentSuspendedProcess"/><c:param name="tipo" value="${codTipoConteudo}"/></c:url>
<table>
  <tr><th>Processo</th><th>Assunto</th><th>Data</th></tr>
  <c:forEach var="processo" items="${worklist}">
    <tr>
      <td><a href="<c:url value='/processosSuspensos.do2'><c:param name='method' value='redirectEditProcess'/><c:param name='numero' value='${processo.conteudo.numeroConteudo}'/><c:param name='referer' value='${referer}'/></c:url>">${processo.conteudo.numeroConteudo}</a></td>
      <td><c:out value="${processo.conteudo.assunto}"/></td>
      <td><fmt:formatDate value="${processo.conteudo.dataPreenchimento.time}" pattern="dd-MM-yyyy HH:mm"/></td>
    </tr>
  </c:forEach>
</table>
