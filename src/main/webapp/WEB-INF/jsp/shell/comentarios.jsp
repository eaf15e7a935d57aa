<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1>Notas pessoais</h1>
<jsp:include page="comentariosList.jsp"/>
<p><a href="<c:url value='/comentarioPessoal.do2?method=edit'/>">Nova nota</a></p>
