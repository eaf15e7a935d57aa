<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="cabecalho.jspf"%>
<%-- The save of the request failed (the form action logged why). --%>
<h1>Erro</h1>
<p>Não foi possível gravar o pedido.</p>
</body>
</html>
