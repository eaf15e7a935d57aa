<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- A value of the level nivelDim: the one edited (valorDimensional), or a new one (createDTO)
     under the value nodeId. --%>
<form method="post" action="<c:url value='/editValorDimensional.do2?method=save'/>" onsubmit="return part(this.action, 'valor-edit', this)">
  <input type="hidden" name="nodeId" value="${fn:escapeXml(nodeId)}">
  <input type="hidden" name="nivel" value="${fn:escapeXml(nivel)}">
  <c:if test="${not empty createDTO}"><input type="hidden" name="createDTO" value="${fn:escapeXml(createDTO)}"></c:if>
  <p>Nível: <c:out value="${nivelDim.designacao}"/></p>
  <label>Código <input type="text" name="codigo" value="${fn:escapeXml(valorDimensional.codigo)}"></label>
  <label>Descrição <input type="text" name="descricao" value="${fn:escapeXml(valorDimensional.descricao)}"></label>
  <input type="submit" value="Gravar valor">
</form>
