<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- Values of a dimension (elements): each opens the ones below it, is edited, gets a value below
     it (at the level under its own) or is deleted. --%>
<ul>
  <c:forEach var="v" items="${elements}">
    <c:set var="nivel" value="${v.nivelDimensional.ordem}"/>
    <li><c:out value="${v.codigo}"/> - <c:out value="${v.descricao}"/>
      <a href="<c:url value='/listValoresDimensionais.do2?parentId=${v.numeroConteudo}'/>" onclick="return part(this.href, 'filhos-${v.numeroConteudo}')">Abrir</a>
      <a href="<c:url value='/editValorDimensional.do2?method=prepare&nodeId=${v.numeroConteudo}&nivel=${nivel}'/>" onclick="return part(this.href, 'valor-edit')">Editar</a>
      <c:if test="${nivel < numNiveisMax}"><a href="<c:url value='/editValorDimensional.do2?method=prepare&nodeId=${v.numeroConteudo}&createDTO=true&nivel=${nivel}'/>" onclick="return part(this.href, 'valor-edit')">Novo valor abaixo</a></c:if>
      <a href="<c:url value='/editValorDimensional.do2?method=delete&nodeId=${v.numeroConteudo}'/>" onclick="return part(this.href, 'valor-edit')">Remover</a>
      <div id="filhos-${v.numeroConteudo}"></div></li>
  </c:forEach>
</ul>
