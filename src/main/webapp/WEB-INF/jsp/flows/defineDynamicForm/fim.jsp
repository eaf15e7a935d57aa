<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../cabecalho.jspf"%>
<%-- The form saved. --%>
<h1>Formulário gravado</h1>
<p><c:out value="${webflowActionForm.form.title}"/> (número <c:out value="${webflowActionForm.form.id}"/>)</p>
</body>
</html>
