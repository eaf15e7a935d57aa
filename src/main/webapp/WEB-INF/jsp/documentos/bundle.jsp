<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- ListDocumentsOfProcessesAction: the documents of the chosen tasks, the ticked ones exported
     as a bundle (DownloadBundleAction); and a bundle signed outside imported back (ImportBundleAction) --%>
<h1>Exportar documentos</h1>
<form method="post" action="<c:url value='/downloadBundle.do2'/>">
  <table>
    <tr><th></th><th>Número</th><th>Designação</th><th>Processo</th></tr>
    <c:forEach var="wrapper" items="${documentos}">
      <c:set var="doc" value="${wrapper.documento}"/>
      <tr>
        <td><input type="checkbox" name="export_${doc.numeroConteudo}" value="checked"></td>
        <td><c:out value="${doc.numeroDocumento}"/></td>
        <td><c:out value="${doc.designacao}"/></td>
        <td><c:out value="${doc.servicoOnline.idProcessoEntidade}"/></td>
      </tr>
    </c:forEach>
  </table>
  <input type="submit" value="Exportar">
</form>
<h2>Importar documentos</h2>
<form method="post" enctype="multipart/form-data" action="<c:url value='/importBundle.do2'/>">
  <input type="file" name="bundleFile">
  <input type="submit" value="Importar">
</form>
