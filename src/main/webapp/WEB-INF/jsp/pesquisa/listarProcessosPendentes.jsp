<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1>Processos pendentes</h1>
<form method="get" action="<c:url value='/listarProcessosPendentes.do2'/>">
  <label>Tipo de processo <select name="params(tipoProcesso)"><option value=""></option>
    <c:forEach var="variante" items="${sessionScope.variantes_pendentes}"><option value="${variante.numeroConteudo}"><c:out value="${variante.titulo}"/></option></c:forEach>
  </select></label>
  <label>Número <input type="text" name="params(numProcesso)"></label>
  <label><input type="checkbox" name="params(tipoProc)" value="true"> número exacto</label>
  <label>Entidade <input type="text" name="params(entidadeNome)"></label>
  <label>NIF <input type="text" name="params(entidadeNif)"></label>
  <label>Utilizador <input type="text" name="user"></label>
  <input type="submit" value="Pesquisar">
</form>
<%@ include file="suspensos.jspf"%>
