<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the process a process is linked to (its parent), set or cleared --%>
<h1>Associar <c:out value="${servicoOnline.idProcessoEntidade}"/></h1>
<c:if test="${not empty pai}"><p>Associado a <c:out value="${pai.idProcessoEntidade}"/> (<c:out value="${tituloProcessoPai}"/>)</p></c:if>
<form method="post" action="<c:url value='/associarProcessos.do2'/>">
  <input type="hidden" name="numero" value="<c:out value='${servicoOnline.numeroConteudo}'/>">
  <label>Processo (número) <input type="text" name="idServicoOnline" value="<c:out value='${pai.numeroConteudo}'/>"></label>
  <label>Tipo de pedido (número) <input type="text" name="processo" value="<c:out value='${variante.numeroConteudo}'/>"></label>
  <label>Orgânica (número) <input type="text" name="idOrganica" value="<c:out value='${organica.id}'/>"></label>
  <button type="submit">Gravar</button>
</form>
