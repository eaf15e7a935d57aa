<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- what I was made known of, made known to others --%>
<h1>Dar conhecimento</h1>
<form method="post" action="<c:url value='/darConhecimento.do2'/>">
  <input type="hidden" name="method" value="darConhecimento">
  <input type="hidden" name="id" value="<c:out value='${id}'/>">
  <input type="hidden" name="urlAnterior" value="<c:url value='/listMyProcessesConhec.do2'/>">
  <label>Colaboradores (números, separados por ;) <input type="text" name="idColaboradoresConhecimento"></label>
  <label>Orgânicas <input type="text" name="idOrganicasConhecimento"></label>
  <label>Funções <input type="text" name="idFuncoesConhecimento"></label>
  <label>Grupos <input type="text" name="idGruposConhecimento"></label>
  <label>Observações <input type="text" name="observacoesConhecimento"></label>
  <button type="submit">Dar conhecimento</button>
</form>
