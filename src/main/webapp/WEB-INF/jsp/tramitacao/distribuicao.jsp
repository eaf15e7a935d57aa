<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- who the next task of a process goes to, with the fields of its stage's mode of distribution
     (tipoDistribuicao; none: the knowledge given at the end), and to whom the stage is made known --%>
<c:set var="modo" value="${tipoDistribuicao.name}"/>
<h1><c:out value="${empty modo ? 'Dar conhecimento' : 'Distribuir: '}"/><c:out value="${etapa.titulo}"/></h1>
<html:errors/>
<form method="post" action="<c:url value='${empty soIds ? "/distribuicao.do2" : "/multipleDistribuicao.do2"}'/>">
  <input type="hidden" name="org.apache.struts.taglib.html.TOKEN" value="${sessionScope['org.apache.struts.action.TOKEN']}">
  <input type="hidden" name="activityName" value="<c:out value='${distribuicaoForm.activityName}'/>">
  <input type="hidden" name="servicoO" value="<c:out value='${servicoO}'/>">
  <input type="hidden" name="soIds" value="<c:out value='${soIds}'/>">
  <c:choose>
    <c:when test="${modo == 'NOME'}">
      <input type="hidden" name="method" value="distribuirNome">
      <c:forEach var="colaborador" items="${colaboradores}"><p><c:out value="${colaborador.numeroConteudo}"/>: <c:out value="${colaborador.login}"/></p></c:forEach>
      <label>Colaboradores (números, separados por ;) <input type="text" name="colaboradores"></label>
    </c:when>
    <c:when test="${modo == 'DINAMIC'}">
      <input type="hidden" name="method" value="distribuirDinamicamente">
      <label>Colaboradores (números) <input type="text" name="idColaboradores"></label>
      <label>Colaboradores de outras orgânicas <input type="text" name="idColaboradoresDN"></label>
      <label>Orgânicas <input type="text" name="idOrganicas"></label>
      <label>Funções <input type="text" name="idFuncoes"></label>
      <label>Colaboradores de grupos <input type="text" name="idGrupos"></label>
    </c:when>
    <c:when test="${modo == '1NIVEL' or modo == 'VARIOSNIVEIS'}">
      <input type="hidden" name="method" value="distribuirNiveisHierarquicos">
      <label>Orgânicas (números, separados por ;) <input type="text" name="idOrganicas"></label>
    </c:when>
    <c:when test="${modo == 'GRUPONPAX'}">
      <input type="hidden" name="method" value="distribuirGrupo">
      <p>Grupo <c:out value="${grupo}"/></p>
      <c:forEach var="colaborador" items="${colaboradores}"><p><c:out value="${colaborador.numeroConteudo}"/>: <c:out value="${colaborador.login}"/></p></c:forEach>
      <label>Colaboradores do grupo (números, separados por ;) <input type="text" name="idGrupos"></label>
    </c:when>
    <c:when test="${modo == 'RESPONDEUETAPA'}">
      <input type="hidden" name="method" value="distribuirQuemRespondeuEtapa">
      <select name="qRespondeuEtapa">
        <option value="user_emsessao">Eu</option>
        <c:forEach var="respondida" items="${etapas}"><option value="<c:out value='${respondida.value}'/>"><c:out value="${respondida.key.titulo}"/>: <c:out value="${respondida.value}"/></option></c:forEach>
      </select>
    </c:when>
    <c:when test="${modo == 'HIERARQUICA'}">
      <input type="hidden" name="method" value="distribuirHierarquico">
      <c:forEach var="colaborador" items="${colaboradoresDH}"><label><input type="checkbox" name="roles" value="<c:out value='${colaborador.login}'/>"> <c:out value="${colaborador.login}"/></label></c:forEach>
    </c:when>
    <c:when test="${empty modo}">
      <input type="hidden" name="method" value="conhecimentoFinal">
    </c:when>
    <c:otherwise>
      <input type="hidden" name="method" value="distribuir">
      <c:forEach var="colaborador" items="${colaboradores}"><label><input type="checkbox" name="roles" value="<c:out value='${colaborador.login}'/>"> <c:out value="${colaborador.login}"/></label></c:forEach>
    </c:otherwise>
  </c:choose>
  <fieldset><legend>Dar conhecimento</legend>
    <label>Colaboradores (números, separados por ;) <input type="text" name="idColaboradoresConhecimento"></label>
    <label>Colaboradores de outras orgânicas <input type="text" name="idColaboradoresDNConhecimento"></label>
    <label>Orgânicas <input type="text" name="idOrganicasConhecimento"></label>
    <label>Funções <input type="text" name="idFuncoesConhecimento"></label>
    <label>Grupos <input type="text" name="idGruposConhecimento"></label>
    <label>Observações <input type="text" name="observacoesConhecimento"></label>
  </fieldset>
  <button type="submit">Distribuir</button>
</form>
