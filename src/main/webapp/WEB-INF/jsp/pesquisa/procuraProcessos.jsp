<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<h1>Pesquisa avançada de processos</h1>
<form method="get" action="<c:url value='/procuraProcessos.do2'/>">
  <label>Número <input type="text" name="params(numProcesso)" value="<c:out value='${param["params(numProcesso)"]}'/>"></label>
  <label><input type="checkbox" name="params(tipoProc)" value="true"> número exacto</label>
  <label>Tipo de processo <select name="params(tipoProcesso)"><option value=""></option>
    <c:forEach var="tipo" items="${sessionScope.listTiposProcesso}"><option value="${tipo.numeroConteudo}"><c:out value="${tipo.titulo}"/></option></c:forEach>
  </select></label>
  <label>Orgânica <select name="params(organicaProcesso)"><option value=""></option>
    <c:forEach var="organica" items="${sessionScope.listOrganicas}"><option value="${organica.id}"><c:out value="${organica.designacao}"/></option></c:forEach>
  </select></label>
  <label>Etapa <input type="text" name="params(etapa)"></label>
  <label>Documento <input type="text" name="params(numDocumento)"></label>
  <label>Processo externo <input type="text" name="params(numeroProcessoExterno)"></label>
  <label>De <input type="text" name="params(dataInicio)"></label>
  <label>Até <input type="text" name="params(dataFim)"></label>
  <label>Entidade <input type="text" name="params(entidadeNome)"></label>
  <label>NIF <input type="text" name="params(entidadeNif)"></label>
  <label>Assunto <input type="text" name="params(assunto)"></label>
  <label>Prioridade <select name="params(priority)"><option value=""></option>
    <c:forEach var="prioridade" items="${priorityValues}"><option value="${prioridade}">${prioridade}</option></c:forEach>
  </select></label>
  <label>Estado <select name="params(estado)"><option value="A">Abertos</option><option value="F">Fechados</option><option value="T">Todos</option></select></label>
  <label><input type="checkbox" name="hist" value="true"> histórico</label>
  <input type="submit" value="Pesquisar">
</form>
<%@ include file="processos.jspf"%>
