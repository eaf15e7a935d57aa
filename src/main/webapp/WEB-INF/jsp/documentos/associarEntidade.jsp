<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- AssociarEntidadeColaboradorAction: the collaborator of an approval process and the entity
     (by number) it is linked to --%>
<c:set var="form" value="${associarEntidadeForm}"/>
<h1>Entidade do colaborador</h1>
<html:errors/>
<p>Colaborador: <c:out value="${form.tituloColab}"/>, NIF <c:out value="${form.nifColab}"/>, BI <c:out value="${form.biColab}"/></p>
<p>Morada: <c:out value="${form.moradaColab}"/>, <c:out value="${form.localidadeColab}"/></p>
<p>Entidade indicada: <c:out value="${form.designacaoEntidade}"/>, NIF <c:out value="${form.nifEntidade}"/> (<c:out value="${form.tipoEntidade}"/>)</p>
<p>Entidade associada: <c:out value="${form.nomeEntidade}"/></p>
<form method="post" action="<c:url value='/associarEntidadeColaborador.do2'/>">
  <input type="hidden" name="method" value="save">
  <input type="hidden" name="numConteudoSO" value="${form.numConteudoSO}">
  <input type="hidden" name="versaoConteudoSO" value="${form.versaoConteudoSO}">
  <label>Número da entidade <input type="text" name="idEntidade" value="<c:out value='${form.idEntidade}'/>"></label>
  <input type="submit" value="Associar">
</form>
