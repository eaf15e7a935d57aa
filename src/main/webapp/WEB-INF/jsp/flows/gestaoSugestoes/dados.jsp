<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../cabecalho.jspf"%>
<%-- The suggestion, who makes it and how to contact them (E: by mail, T: by phone). --%>
<h1>Sugestão</h1>
<%@ include file="../erros.jspf"%>
<c:set var="sugestao" value="${webflowActionForm.sugestao}"/>
<form method="post" action="${flowExecutionUrl}">
<p><label>Nome <input name="sugestao.nome" value="<c:out value="${sugestao.nome}"/>"></label></p>
<p><label>Correio electrónico <input name="sugestao.email" value="<c:out value="${sugestao.email}"/>"></label></p>
<p><label>Telefone <input name="sugestao.telefone" value="<c:out value="${sugestao.telefone}"/>"></label>
<label>Telemóvel <input name="sugestao.telemovel" value="<c:out value="${sugestao.telemovel}"/>"></label></p>
<p>Contacto preferido: <label><input type="radio" name="sugestao.contactoPref" value="E"> Correio electrónico</label>
<label><input type="radio" name="sugestao.contactoPref" value="T"> Telefone</label></p>
<p><label>Sugestão <textarea name="sugestao.descricao"><c:out value="${sugestao.descricao}"/></textarea></label></p>
<button name="_eventId_next">Gravar</button>
<button name="_eventId_cancel">Cancelar</button>
</form>
</body>
</html>
