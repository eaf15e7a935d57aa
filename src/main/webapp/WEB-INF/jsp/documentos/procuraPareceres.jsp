<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags" prefix="ipdms"%>
<%-- ProcuraComunicPareceresAction: the opinions the user received (R) or sent (E), searched by
     process, process type, organic unit, authors and dates --%>
<h1>Procurar pareceres</h1>
<form method="post" action="<c:url value='/procuraComunicPareceres.do2'/>">
  <input type="hidden" name="method" value="list">
  <input type="hidden" name="search" value="true">
  <label><input type="radio" name="params(tipoComunic)" value="R" <c:if test="${procuraComunicPareceresForm.map.params.tipoComunic != 'E'}">checked</c:if>> Recebidos</label>
  <label><input type="radio" name="params(tipoComunic)" value="E" <c:if test="${procuraComunicPareceresForm.map.params.tipoComunic == 'E'}">checked</c:if>> Enviados</label>
  <label>Processo <input type="text" name="params(numProcesso)" value="<c:out value='${procuraComunicPareceresForm.map.params.numProcesso}'/>"></label>
  <label>Tipo de processo <select name="params(tipoProcesso)"><option value=""></option>
    <c:forEach var="tipo" items="${listTiposProcesso}"><option value="${tipo.numeroConteudo}"><c:out value="${tipo.titulo}"/></option></c:forEach></select></label>
  <label>Orgânica <select name="params(organicaProcesso)"><option value=""></option>
    <c:forEach var="organica" items="${listOrganicas}"><option value="${organica.id}"><c:out value="${organica.designacao}"/></option></c:forEach></select></label>
  <label>Autores (números, separados por ;) <input type="text" name="idAutores" value=""></label>
  <label>Desde <input type="text" name="params(dataInicio)"></label>
  <label>Até <input type="text" name="params(dataFim)"></label>
  <input type="submit" value="Procurar">
</form>
<ipdms:pareceres pareceres="${sessionScope.listaComunicPareceres}" path="/procuraComunicPareceres.do2"/>
