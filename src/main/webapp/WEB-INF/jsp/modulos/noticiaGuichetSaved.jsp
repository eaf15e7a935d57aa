<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- a news item saved or deleted (SaveNoticiaGuichetAction, DeleteNoticiaGuichetAction) --%>
<h1>Notícias do portal</h1>
<p><c:out value="${empty mensagem ? 'As notícias escolhidas foram apagadas.' : mensagem}"/></p>
<p><a href="<c:url value='/editNoticiaGuichet.do2'/>">Nova notícia</a> <a href="<c:url value='/listMenuGuichet.do2'/>">Menus</a></p>
