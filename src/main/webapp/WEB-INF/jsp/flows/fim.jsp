<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="cabecalho.jspf"%>
<%-- The request saved: its process. --%>
<h1>Pedido registado</h1>
<p>Processo <c:out value="${webflowActionForm.servicoOnline.idProcessoEntidade}"/> (número <c:out value="${webflowActionForm.servicoOnline.numeroConteudo}"/>)</p>
<p><a href="<c:url value="${relativeReferer}"/>">Voltar</a></p>
</body>
</html>
