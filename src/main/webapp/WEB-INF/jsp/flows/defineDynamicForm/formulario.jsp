<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../cabecalho.jspf"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- The dynamic form being designed: its header, layout, fields, groups and validators. --%>
<c:set var="f" value="${webflowActionForm}"/>
<c:set var="url" value="${flowExecutionUrl}&_eventId="/>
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
<h2>Campos</h2>
<table>
<c:forEach var="campo" items="${f.fields}" varStatus="s">
<tr><td><input type="checkbox" name="removeRow_${s.index}"></td><td><c:out value="${campo.siglaId}"/></td><td><c:out value="${campo.label}"/></td><td>${campo.type}</td>
<td><a href="${url}editar&amp;indexOfField=${s.index}">Editar</a> <a href="${url}subir&amp;indexOfField=${s.index}">Subir</a>
<a href="${url}descer&amp;indexOfField=${s.index}">Descer</a> <a href="${url}remover&amp;indexOfField=${s.index}">Remover</a></td></tr>
</c:forEach>
</table>
<button name="_eventId_removerVarios">Remover os escolhidos</button>
<%@ include file="novosCampos.jspf"%>
<p><button name="_eventId_novoTableOfFields">Tabela de campos</button></p>
<h2>Grupos</h2>
<c:forEach var="grupo" items="${f.groups}" varStatus="s">
<p><c:out value="${grupo.label}"/> <a href="${url}editarGrupo&amp;indexOfGroup=${s.index}">Editar</a>
<a href="${url}subirGrupo&amp;indexOfGroup=${s.index}">Subir</a> <a href="${url}descerGrupo&amp;indexOfGroup=${s.index}">Descer</a></p>
</c:forEach>
<button name="_eventId_novoGrupo">Novo grupo</button>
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
</body>
</html>
