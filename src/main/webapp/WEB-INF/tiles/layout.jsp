<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags" prefix="ipdms"%>
<%-- The page of the back office: the menu that MenuController puts in the request, then the body. --%>
<!DOCTYPE html>
<html lang="pt">
<head><meta charset="UTF-8"><title>IPDMS</title></head>
<body>
<header><c:if test="${not empty logotipo}"><img ${logotipo}></c:if></header>
<nav>
  <ipdms:menu entries="${aplicacoes}"/>
  <ipdms:menu entries="${areasInstrucao}"/>
  <ipdms:menu entries="${processosTramitacao}"/>
  <ipdms:menu entries="${modulosPesquisa}"/>
  <ipdms:menu entries="${modulosWithLevels}"/>
</nav>
<main><tiles:insert attribute="body" ignore="true"/></main>
<footer><c:out value="${rodape}"/></footer>
</body>
</html>
