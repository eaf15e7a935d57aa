<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<h1>Pesquisa de entidades</h1>
<form method="get" action="<c:url value='/searchEntidade.do2'/>">
  <label>Nome <input type="text" name="params(nomeEntidade)" value="${fn:escapeXml(param['params(nomeEntidade)'])}"></label>
  <label>NIF <input type="text" name="params(nif)" value="${fn:escapeXml(param['params(nif)'])}"></label>
  <label>Número do processo <input type="text" name="params(numeroProcesso)" value="${fn:escapeXml(param['params(numeroProcesso)'])}"></label>
  <label>Tipo de processo <select name="params(tipoProcesso)"><option value=""></option>
    <c:forEach var="t" items="${sessionScope.listTiposProcesso}"><option value="${t.numeroConteudo}"><c:out value="${t.titulo}"/></option></c:forEach>
  </select></label>
  <input type="submit" value="Pesquisar">
</form>
<table>
  <tr><th>Nome</th><th>NIF</th><th>Processos</th></tr>
  <c:forEach var="w" items="${paginatedList.list}">
    <tr>
      <td><a href="<c:url value='/editEntidade.do2?method=loadEntidadeForm&id=${w.entidade.id}'/>"><c:out value="${w.entidade.nome}"/></a></td>
      <td><c:out value="${w.entidade.nif}"/></td>
      <td>${w.numProcessos} <c:out value="${w.processos}"/></td>
    </tr>
  </c:forEach>
</table>
<p>${paginatedList.fullListSize} entidades.</p>
