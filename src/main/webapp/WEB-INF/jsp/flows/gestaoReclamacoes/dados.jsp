<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../cabecalho.jspf"%>
<%-- The complaint of the signed-in user. --%>
<h1>Reclamação</h1>
<%@ include file="../erros.jspf"%>
<form method="post" action="${flowExecutionUrl}">
<p>Reclamante: <c:out value="${webflowActionForm.reclamacao.reclamante.titulo}"/></p>
<p><label>Descrição <textarea name="reclamacao.descricao"><c:out value="${webflowActionForm.reclamacao.descricao}"/></textarea></label></p>
<button name="_eventId_next">Seguinte</button>
<button name="_eventId_suspend">Guardar para continuar</button>
<button name="_eventId_cancel">Cancelar</button>
</form>
</body>
</html>
