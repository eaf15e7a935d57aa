<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1>Nova mensagem</h1>
<form>
  <p>Para <input type="text" name="ids" id="ids">
    <a href="<c:url value='/mailboxShowUsers.do2'/>" target="destinatarios">Escolher destinatários</a></p>
  <p>Assunto <input type="text" name="titulo"></p>
  <p><textarea name="corpo" rows="8" cols="60"></textarea></p>
</form>
<p><a href="<c:url value='/mailbox.do2'/>">Pastas</a></p>
