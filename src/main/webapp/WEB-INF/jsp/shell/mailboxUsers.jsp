<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the recipients picker of a new message (mailboxNew.jsp): the users whose numbers ids names are checked;
     "Escolher" puts the checked users' numbers in the message's "Para", separated by ";" --%>
<!DOCTYPE html>
<html lang="pt"><head><meta charset="UTF-8"><title>Destinatários</title>
<script>
function escolher(form) {
  var numeros = [];
  for (var i = 0; i < form.elements.length; i++) {
    if (form.elements[i].name == 'destinatario' && form.elements[i].checked) numeros.push(form.elements[i].value);
  }
  window.opener.document.getElementById('destinatario').value = numeros.join(';');
  window.close();
}
</script></head><body>
<form>
  <c:forEach var="colaborador" items="${colaboradores}">
    <label><input type="checkbox" name="destinatario" value="${colaborador.codigo}" ${colaborador.selected}> <c:out value="${colaborador.descricao}"/></label><br>
  </c:forEach>
  <button type="button" onclick="escolher(this.form)">Escolher</button>
</form>
</body></html>
