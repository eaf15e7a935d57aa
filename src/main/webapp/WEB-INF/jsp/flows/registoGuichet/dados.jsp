<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../cabecalho.jspf"%>
<%-- The citizen who registered in the portal: the data of the registration's collaborator. --%>
<c:set var="c" value="${webflowActionForm.SOAprovacaoCol.colaborador}"/>
<h1>Registo no portal</h1>
<%@ include file="../erros.jspf"%>
<form method="post" action="${flowExecutionUrl}">
<p><label>Assunto <input name="SOAprovacaoCol.assunto" value="<c:out value="${webflowActionForm.assunto}"/>"></label></p>
<p><label>Nome <input name="SOAprovacaoCol.colaborador.titulo" value="<c:out value="${c.titulo}"/>"></label></p>
<p><label>Utilizador <input name="SOAprovacaoCol.colaborador.login" value="<c:out value="${c.login}"/>"></label></p>
<p><label>Correio electrónico <input name="SOAprovacaoCol.colaborador.email" value="<c:out value="${c.email}"/>"></label></p>
<p><label>NIF <input name="SOAprovacaoCol.colaborador.numeroFiscal" value="<c:out value="${c.numeroFiscal}"/>"></label></p>
<p><label>Morada <input name="SOAprovacaoCol.colaborador.moradautilizador" value="<c:out value="${c.moradautilizador}"/>"></label>
<label>Localidade <input name="SOAprovacaoCol.colaborador.localidade" value="<c:out value="${c.localidade}"/>"></label></p>
<p><label>Telefone <input name="SOAprovacaoCol.colaborador.telefoneutilizador" value="<c:out value="${c.telefoneutilizador}"/>"></label>
<label>Telemóvel <input name="SOAprovacaoCol.colaborador.telemovelutilizador" value="<c:out value="${c.telemovelutilizador}"/>"></label></p>
<button name="_eventId_next">Seguinte</button>
<button name="_eventId_suspend">Guardar para continuar</button>
<button name="_eventId_cancel">Cancelar</button>
</form>
</body>
</html>
