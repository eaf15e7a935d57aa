<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<h1>Pesquisa de documentos</h1>
<form method="get" action="<c:url value='/procuraDocumentos.do2'/>">
  <label>Processo <input type="text" name="params(numeroProcesso)"></label>
  <label>Documento <input type="text" name="params(numeroDocumento)"></label>
  <label>De <input type="text" name="params(dataInicio)"></label>
  <label>Até <input type="text" name="params(dataFim)"></label>
  <label>Número único de entrada <input type="text" name="params(numeroUnicoEntrada)"></label>
  <label>Número único de saída <input type="text" name="params(numeroUnicoSaida)"></label>
  <input type="submit" value="Pesquisar">
</form>
<c:choose>
  <c:when test="${empty paginatedList.list}"><p>Nenhum documento encontrado.</p></c:when>
  <c:otherwise>
    <table>
      <tr><th>Documento</th><th>Designação</th><th>Processo</th><th>Emissão</th><th>Ficheiro</th></tr>
      <c:forEach var="wrapper" items="${paginatedList.list}">
        <tr>
          <td><c:out value="${wrapper.doc.numeroDocumento}"/></td>
          <td><c:out value="${wrapper.doc.designacao}"/></td>
          <td><a href="<c:url value='/displayServicoOnline.do2'><c:param name='numero' value='${wrapper.doc.servicoOnline.numeroConteudo}'/></c:url>"><c:out value="${wrapper.doc.servicoOnline.idProcessoEntidade}"/></a></td>
          <td><fmt:formatDate value="${wrapper.doc.dataEmissao}" pattern="dd-MM-yyyy"/></td>
          <td>${wrapper.exists ? 'disponível' : 'em falta'}</td>
        </tr>
      </c:forEach>
    </table>
  </c:otherwise>
</c:choose>
