<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../cabecalho.jspf"%>
<%-- The editor of a field: what every field has, then what its type has. --%>
<c:set var="campo" value="${webflowActionForm.editField.field}"/>
<c:set var="tipo" value="${campo['class'].simpleName}"/>
<h1>Campo (${tipo})</h1>
<%@ include file="../erros.jspf"%>
<form method="post" action="${flowExecutionUrl}">
<p><label>Sigla <input name="editField.field.siglaId" value="<c:out value="${campo.siglaId}"/>"></label></p>
<p><label>Etiqueta <input name="editField.field.label" value="<c:out value="${campo.label}"/>"></label></p>
<p><label>Valor por omissão <input name="editField.field.defaultValue" value="<c:out value="${campo.defaultValue}"/>"></label></p>
<p><label><input type="checkbox" name="editField.field.required" value="true"<c:if test="${campo.required}"> checked</c:if>> Obrigatório</label>
<label><input type="checkbox" name="editField.field.visible" value="true"<c:if test="${campo.visible}"> checked</c:if>> Visível</label>
<label><input type="checkbox" name="editField.field.enabled" value="true"<c:if test="${campo.enabled}"> checked</c:if>> Editável</label></p>
<c:choose>
<c:when test="${tipo == 'StringField'}">
<p><label>Mínimo de caracteres <input name="editField.field.minSize" value="${campo.minSize}"></label>
<label>Máximo <input name="editField.field.maxSize" value="${campo.maxSize}"></label></p>
</c:when>
<c:when test="${tipo == 'IntField'}">
<p><label>Mínimo <input name="editField.field.minValue" value="${campo.minValue}"></label>
<label>Máximo <input name="editField.field.maxValue" value="${campo.maxValue}"></label></p>
</c:when>
<c:when test="${tipo == 'MultilineField'}">
<p><label>Linhas <input name="editField.field.numberOfRows" value="${campo.numberOfRows}"></label>
<label>Colunas <input name="editField.field.numberOfColumns" value="${campo.numberOfColumns}"></label></p>
</c:when>
<c:when test="${tipo == 'PhotoField' or tipo == 'MultiplePhotoField'}">
<p><label>Largura <input name="editField.field.width" value="${campo.width}"></label>
<label>Altura <input name="editField.field.height" value="${campo.height}"></label>
<c:if test="${tipo == 'MultiplePhotoField'}"><label>Máximo de fotografias <input name="editField.field.maxNumberOfPhotos" value="${campo.maxNumberOfPhotos}"></label></c:if></p>
</c:when>
<c:when test="${tipo == 'CalendarField'}">
<p><label><input type="checkbox" name="editField.field.afterToday" value="true"<c:if test="${campo.afterToday}"> checked</c:if>> Depois de hoje</label>
<label><input type="checkbox" name="editField.field.beforeToday" value="true"<c:if test="${campo.beforeToday}"> checked</c:if>> Antes de hoje</label></p>
</c:when>
<c:when test="${tipo == 'ExternalOptionField'}">
<p><label>Classe das opções <input name="editField.field.classString" value="<c:out value="${campo.classString}"/>"></label></p>
</c:when>
<c:when test="${tipo == 'ColaboradorField'}">
<p><label>Orgânica (número) <input name="editField.field.organica.id" value="${campo.organica.id}"></label></p>
</c:when>
<c:when test="${tipo == 'EntidadeField'}">
<p><label>Papel da entidade <select name="editField.field.role.id"><c:forEach var="papel" items="${webflowActionForm.roles}"><option value="${papel.id}"><c:out value="${papel.sigla}"/></option></c:forEach></select></label></p>
</c:when>
<c:when test="${tipo == 'ProcessoField'}">
<p><label>Ao iniciar <select name="editField.field.action"><c:forEach var="accao" items="${webflowActionForm.actionsOnStart}"><option value="${accao}"<c:if test="${accao == campo.action}"> selected</c:if>><fmt:message key="${accao.resource}"/></option></c:forEach></select></label></p>
</c:when>
<c:when test="${tipo == 'RadioField' or tipo == 'ComboboxField'}">
<h2>Opções</h2>
<c:forEach var="opcao" items="${webflowActionForm.editField.optionValues}" varStatus="s">
<p><input type="checkbox" name="removeRow_${s.index}"> <label>Valor <input name="editField.optionValues[${s.index}].value" value="<c:out value="${opcao.value}"/>"></label>
<label>Etiqueta <input name="editField.optionValues[${s.index}].label" value="<c:out value="${opcao.label}"/>"></label></p>
</c:forEach>
<button name="_eventId_novaOpcao">Nova opção</button> <button name="_eventId_removerOpcoes">Remover as escolhidas</button>
</c:when>
</c:choose>
<h2>Validadores</h2>
<c:forEach var="validador" items="${webflowActionForm.editField.validators}" varStatus="s">
<p><input name="editField.validators[${s.index}].classString" value="<c:out value="${validador.classString}"/>">
<a href="${flowExecutionUrl}&amp;_eventId=removerValidador&amp;indexOfField=${s.index}">Remover</a></p>
</c:forEach>
<button name="_eventId_novoValidador">Novo validador</button>
<p><button name="_eventId_guardar">Guardar</button> <button name="_eventId_cancelar">Cancelar</button></p>
</form>
</body>
</html>
