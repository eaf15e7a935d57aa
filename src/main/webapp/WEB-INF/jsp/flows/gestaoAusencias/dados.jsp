<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../cabecalho.jspf"%>
<%-- The absence: collaborators by number, organic units by id, several separated by ";", dates dd-MM-yyyy. --%>
<h1>Ausência</h1>
<%@ include file="../erros.jspf"%>
<c:set var="ausencia" value="${webflowActionForm.ausencia}"/>
<form method="post" action="${flowExecutionUrl}">
<p><label>Requerente (número) <input name="ausencia.colaboradorRequerente" value="<c:out value="${ausencia.colaboradorRequerente.numeroConteudo}"/>"></label></p>
<p><label>Colaborador ausente (número) <input name="ausencia.colaboradorSubstituido"></label></p>
<p><label>De <input name="ausencia.dataInicioAusencia"></label> <label>a <input name="ausencia.dataFimAusencia"></label> (dd-mm-aaaa)</p>
<p><label>Substitutos (números) <input name="ausencia.colaboradoresSubstitutos"></label></p>
<p><label>Níveis hierárquicos substitutos (orgânicas) <input name="ausencia.niveisHierarquicosSubstitutos"></label></p>
<button name="_eventId_next">Seguinte</button>
<button name="_eventId_suspend">Guardar para continuar</button>
<button name="_eventId_cancel">Cancelar</button>
</form>
</body>
</html>
