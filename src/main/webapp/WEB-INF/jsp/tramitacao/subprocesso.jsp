<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the sub-process launched --%>
<h1>Subprocesso lançado</h1>
<p><a href="<c:url value='/displayServicoOnline.do2'><c:param name='numero' value='${so.numeroConteudo}'/></c:url>"><c:out value="${so.idProcessoEntidade}"/></a>
  <c:out value="${so.variante.titulo}"/>, do processo <c:out value="${so.processoPai.idProcessoEntidade}"/></p>
