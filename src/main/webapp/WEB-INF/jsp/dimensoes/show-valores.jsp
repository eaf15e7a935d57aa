<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags/entidades" prefix="e"%>
<%-- The values of a dimension (the session's valorDimensionalForm): the top ones, each opening the
     ones below it; a value edited, created under another, deleted, or several deleted at once. --%>
<c:set var="f" value="${sessionScope.valorDimensionalForm}"/>
<e:script/>
<h1><c:out value="${f.designacaoDim}"/></h1>
<p><c:out value="${f.descricaoDim}"/> (${f.numNiveis} de ${numNiveisMax} níveis com valores)</p>
<c:if test="${not IPDMSInteropReceiver}">
  <p><a href="<c:url value='/editValorDimensional.do2?method=prepare&nodeId=0&createDTO=true&nivel=0'/>" onclick="return part(this.href, 'valor-edit')">Novo valor</a></p>
  <form method="post" action="<c:url value='/deleteMultiValorDim.do2'/>" onsubmit="return part(this.action, 'valor-edit', this)">
    <label>Remover os valores <input type="text" name="valores"></label> <input type="submit" value="Remover">
  </form>
</c:if>
<div id="valor-edit"></div>
<div id="valores"><jsp:include page="/WEB-INF/jsp/dimensoes/valores.jsp"/></div>
