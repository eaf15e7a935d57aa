<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1>Página inicial</h1>
<ul>
  <li><a href="<c:url value='/mailbox.do2'/>">Correio interno</a></li>
  <li><a href="<c:url value='/comentarioPessoal.do2?method=list'/>">Notas pessoais</a></li>
  <li><a href="<c:url value='/drawGlobalMap.do2'/>">Mapa global</a></li>
  <li><a href="<c:url value='/ipdmsProductInfo.do2'/>">Sobre o produto</a></li>
</ul>
