<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The files made for the dimensions, each downloaded from its page. --%>
<h1>Fichas de dimensão</h1>
<ul>
  <c:forEach var="f" items="${ficheiros}">
    <li><a href="<c:url value='/imprimirFichaDimensao.do2'><c:param name='path' value='${f.ficheiro.path}'/></c:url>"><c:out value="${f.nome}"/> (<c:out value="${f.extensao}"/>)</a></li>
  </c:forEach>
</ul>
<p><a href="<c:url value='/listDimensoes.do2'/>">Dimensões</a></p>
