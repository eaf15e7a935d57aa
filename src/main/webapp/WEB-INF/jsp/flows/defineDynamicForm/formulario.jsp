<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../cabecalho.jspf"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- The dynamic form being designed: its header, layout, fields, groups and validators. In the grid
     layout, the grid's size goes with the form, and each field and group has a form of its own that
     places it (irow_, icol_, ialignment_ and the index of the field or group). --%>
<c:set var="f" value="${webflowActionForm}"/>
<c:set var="url" value="${flowExecutionUrl}&_eventId="/>
<c:set var="grelha" value="${f.form.layout.nameResourceKey == 'ipdms.dynamicform.form.gridlayout'}"/>
<h1>Formulário dinâmico</h1>
<%@ include file="../erros.jspf"%>
<c:if test="${camposComInstancias}"><p>O formulário já tem respostas: os campos que as têm não se removem.</p></c:if>
<form method="post" action="${flowExecutionUrl}">
<p><label>Título <input name="form.title" value="<c:out value="${f.form.title}"/>"></label></p>
<p><label>Subtítulo <input name="form.subtitle" value="<c:out value="${f.form.subtitle}"/>"></label></p>
<p><label>Descrição <input name="form.description" value="<c:out value="${f.form.description}"/>"></label></p>
<p><label>Identificador externo <input name="form.externalId" value="<c:out value="${f.form.externalId}"/>"></label></p>
<p><label>Disposição <select name="_formlayout"><c:forEach var="l" items="${f.layouts}"><option value="${l.nameResourceKey}"<c:if test="${l == f.form.layout}"> selected</c:if>><fmt:message key="${l.nameResourceKey}"/></option></c:forEach></select></label>
<button name="_eventId_layout">Mudar</button></p>
<c:if test="${grelha}"><p><label>Linhas da grelha <input name="form.layout.numbOfRows" value="${f.form.layout.numbOfRows}"></label>
<label>Colunas <input name="form.layout.numbOfCols" value="${f.form.layout.numbOfCols}"></label></p></c:if>
<h2>Campos</h2>
<table>
<c:forEach var="campo" items="${f.fields}" varStatus="s">
<tr><td><input type="checkbox" name="removeRow_${s.index}"></td><td><c:out value="${campo.siglaId}"/></td><td><c:out value="${campo.label}"/></td><td>${campo.type}</td>
<c:choose><c:when test="${grelha}"><td><c:out value="${campo.group.label}"/> linha ${campo.layoutData.row} coluna ${campo.layoutData.col}</td>
<td><a href="${url}linhaAcima&amp;indexOfField=${s.index}">Linha acima</a> <a href="${url}linhaAbaixo&amp;indexOfField=${s.index}">Linha abaixo</a>
<a href="${url}colunaEsquerda&amp;indexOfField=${s.index}">Coluna à esquerda</a> <a href="${url}colunaDireita&amp;indexOfField=${s.index}">Coluna à direita</a></td></c:when>
<c:otherwise><td><c:if test="${campo.layoutData.changeLine}">muda de linha</c:if> <a href="${url}mudarLinha&amp;indexOfField=${s.index}">Mudar de linha</a></td></c:otherwise></c:choose>
<td><a href="${url}editar&amp;indexOfField=${s.index}">Editar</a> <a href="${url}subir&amp;indexOfField=${s.index}">Subir</a>
<a href="${url}descer&amp;indexOfField=${s.index}">Descer</a> <a href="${url}remover&amp;indexOfField=${s.index}">Remover</a></td></tr>
</c:forEach>
</table>
<button name="_eventId_removerVarios">Remover os escolhidos</button>
<%@ include file="novosCampos.jspf"%>
<p><button name="_eventId_novoTableOfFields">Tabela de campos</button> <button name="_eventId_novoGrupo">Novo grupo</button></p>
<h2>Validadores</h2>
<c:forEach var="validador" items="${f.formValidators}" varStatus="s">
<p><input name="formValidators[${s.index}].classString" value="<c:out value="${validador.classString}"/>">
<a href="${url}removerValidador&amp;validatorIndex=${s.index}">Remover</a></p>
</c:forEach>
<button name="_eventId_novoValidador">Novo validador</button>
<p><button name="_eventId_prever">Pré-visualizar</button>
<button name="_eventId_gravar">Gravar</button>
<button name="_eventId_cancelar">Cancelar</button></p>
</form>
<c:if test="${grelha}">
<h2>Posição dos campos</h2>
<c:forEach var="campo" items="${f.fields}" varStatus="s">
<form method="post" action="${flowExecutionUrl}"><input type="hidden" name="indexOfField" value="${s.index}">
<c:out value="${campo.label}"/> <label>Linha <input name="irow_${s.index}" value="${campo.layoutData.row}"></label> <button name="_eventId_linha">Mudar</button>
<label>Coluna <input name="icol_${s.index}" value="${campo.layoutData.col}"></label> <button name="_eventId_coluna">Mudar</button>
<label>Alinhamento <select name="ialignment_${s.index}"><c:forEach var="a" items="${f.alignments}"><option<c:if test="${a == campo.layoutData.alignment}"> selected</c:if>>${a}</option></c:forEach></select></label> <button name="_eventId_alinhamento">Mudar</button>
</form>
</c:forEach>
</c:if>
<h2>Grupos</h2>
<form method="post" action="${flowExecutionUrl}">
<c:forEach var="grupo" items="${f.groups}" varStatus="s">
<p><input type="checkbox" name="removeRow_${s.index}"> <c:out value="${grupo.label}"/><c:if test="${grelha}"> (grelha de ${grupo.layout.numbOfRows} por ${grupo.layout.numbOfCols})</c:if>
<a href="${url}editarGrupo&amp;indexOfGroup=${s.index}">Editar</a>
<a href="${url}subirGrupo&amp;indexOfGroup=${s.index}">Subir</a> <a href="${url}descerGrupo&amp;indexOfGroup=${s.index}">Descer</a></p>
</c:forEach>
<button name="_eventId_removerGrupos">Remover os escolhidos</button>
</form>
<c:if test="${grelha}">
<c:forEach var="grupo" items="${f.groups}" varStatus="s">
<form method="post" action="${flowExecutionUrl}"><input type="hidden" name="indexOfGroup" value="${s.index}">
<c:out value="${grupo.label}"/> <label>Linha <input name="irow_${s.index}" value="${grupo.layoutData.row}"></label> <button name="_eventId_linhaGrupo">Mudar</button>
<label>Coluna <input name="icol_${s.index}" value="${grupo.layoutData.col}"></label> <button name="_eventId_colunaGrupo">Mudar</button>
<label>Alinhamento <select name="ialignment_${s.index}"><c:forEach var="a" items="${f.alignments}"><option<c:if test="${a == grupo.layoutData.alignment}"> selected</c:if>>${a}</option></c:forEach></select></label> <button name="_eventId_alinhamentoGrupo">Mudar</button>
</form>
</c:forEach>
</c:if>
</body>
</html>
