<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- a menu or item of the portal that the user may not see (forward ipdms-erro) --%>
<h1>Acesso negado</h1>
<p>Não tem acesso a esta página do portal.</p>
