<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../cabecalho.jspf"%>
<%-- The form as it will be filled: its title and the labels of its fields. --%>
<h1><c:out value="${webflowActionForm.form.title}"/></h1>
<p><c:out value="${webflowActionForm.form.subtitle}"/></p>
<form method="post" action="${flowExecutionUrl}">
<c:forEach var="campo" items="${webflowActionForm.fields}">
<p><label><c:out value="${campo.label}"/> <input disabled></label></p>
</c:forEach>
<button name="_eventId_voltar">Voltar</button>
</form>
</body>
</html>
