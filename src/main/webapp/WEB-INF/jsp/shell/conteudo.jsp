<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1><c:out value="${conteudo.titulo}"/></h1>
<p>Número: <c:out value="${conteudo.numeroConteudo}"/> versão <c:out value="${conteudo.versaoConteudo}"/></p>
<div><c:out value="${conteudo.descricaoComprida}"/></div>
