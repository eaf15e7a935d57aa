<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<h1>Acesso negado</h1>
<p>Não tem privilégios para aceder a este módulo. Contacte o administrador do sistema.</p>
