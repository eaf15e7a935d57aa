<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<h1>Processos pessoais</h1>
<form method="get" action="<c:url value='/procuraProcessosPessoais.do2'/>">
  <label>Tipo de processo <select name="params(tipoProcesso)"><option value=""></option>
    <c:forEach var="tipo" items="${sessionScope.listTiposProcesso}"><option value="${tipo.numeroConteudo}"><c:out value="${tipo.titulo}"/></option></c:forEach>
  </select></label>
  <label>Entrada de <input type="text" name="params(dataInicio)"></label>
  <label>até <input type="text" name="params(dataFim)"></label>
  <label>Interacção de <input type="text" name="params(dataInicioAccao)"></label>
  <label>até <input type="text" name="params(dataFimAccao)"></label>
  <label>Colaboradores da orgânica <input type="text" name="colaboradores" value="${selected}"></label>
  <input type="hidden" name="params(porOrganica)" value="">
  <input type="submit" value="Pesquisar">
</form>
<%@ include file="processos.jspf"%>
