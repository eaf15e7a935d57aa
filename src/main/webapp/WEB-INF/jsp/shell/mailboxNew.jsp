<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<h1>Nova mensagem</h1>
<html:errors/>
<form method="post" action="<c:url value='/mailboxSend.do2'/>">
  <p>Para (números, separados por ;) <input type="text" name="destinatario" id="destinatario" value="<c:out value='${mensagemForm.destinatario}'/>">
    <a href="<c:url value='/mailboxShowUsers.do2'/>" target="destinatarios"
       onclick="this.href = this.href.split('?')[0] + '?ids=' + encodeURIComponent(document.getElementById('destinatario').value)">Escolher destinatários</a></p>
  <p>Assunto <input type="text" name="assunto" value="<c:out value='${mensagemForm.assunto}'/>"></p>
  <p><textarea name="mensagem" rows="8" cols="60"><c:out value="${mensagemForm.mensagem}"/></textarea></p>
  <button type="submit">Enviar</button>
</form>
<p><a href="<c:url value='/mailbox.do2'/>">Pastas</a></p>
