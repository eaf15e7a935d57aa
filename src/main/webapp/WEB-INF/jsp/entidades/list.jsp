<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<h1>Entidades</h1>
<form method="get" action="<c:url value='/listEntidades.do2'/>">
  <label>Nome <input type="text" name="params(nomeEntidade)" value="${fn:escapeXml(param['params(nomeEntidade)'])}"></label>
  <label>NIF <input type="text" name="params(nif)" value="${fn:escapeXml(param['params(nif)'])}"></label>
  <input type="submit" value="Pesquisar">
</form>
<c:if test="${delete == 'true'}"><p>Entidades removidas.</p></c:if>
<p><a href="<c:url value='/editEntidade.do2?method=loadEntidadeForm'/>">Nova entidade</a></p>
<form method="post" action="<c:url value='/deleteMultipleEntidade.do2'/>">
<table>
  <tr><th></th><th>Nome</th><th>NIF</th><th></th></tr>
  <c:forEach var="e" items="${paginatedList.list}">
    <tr>
      <td><input type="checkbox" name="removeRow_${e.id}"></td>
      <td><a href="<c:url value='/editEntidade.do2?method=loadEntidadeForm&id=${e.id}'/>"><c:out value="${e.nome}"/></a></td>
      <td><c:out value="${e.nif}"/></td>
      <td><a href="<c:url value='/deleteEntidade.do2?id=${e.id}'/>">Remover</a></td>
    </tr>
  </c:forEach>
</table>
<p>Página ${paginatedList.pageNumber} de ${paginatedList.fullListSize} entidades.</p>
<c:if test="${not IPDMSInteropReceiver}"><input type="submit" value="Remover seleccionadas"></c:if>
</form>
