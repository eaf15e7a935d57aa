<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- GravarDocumentosAction: the task's saved documents (ticked ones are deleted) and five new files --%>
<c:set var="form" value="${sessionScope.documentosGenericosForm}"/>
<h1>Documentos da tarefa</h1>
<html:errors/>
<c:if test="${not empty missingTipos}">
  <p>Faltam documentos obrigatórios:</p>
  <ul><c:forEach var="tipo" items="${missingTipos}"><li><c:out value="${tipo.descricao}"/></li></c:forEach></ul>
</c:if>
<form method="post" enctype="multipart/form-data" action="<c:url value='/gravarDocumentosSave.do2'/>">
  <input type="hidden" name="method" value="save">
  <input type="hidden" name="numero" value="<c:out value='${form.numero}'/>">
  <input type="hidden" name="nid" value="<c:out value='${form.nid}'/>">
  <table>
    <tr><th>Apagar</th><th>Documento</th><th>Número</th></tr>
    <c:forEach var="saved" items="${form.savedDocuments}" varStatus="row">
      <tr>
        <td><input type="checkbox" name="savedDocuments[${row.index}].selected" <c:if test="${saved.selected}">checked</c:if>></td>
        <td><a href="<c:url value='/getExistingDocumentoFile.do2'><c:param name='nc' value='${saved.document.numeroConteudo}'/><c:param name='vc' value='${saved.document.versaoConteudo}'/></c:url>"><c:out value="${saved.document.designacao}"/></a></td>
        <td><c:out value="${saved.document.numeroDocumento}"/></td>
      </tr>
    </c:forEach>
  </table>
  <table>
    <tr><th>Descrição</th><th>Comentário</th><th>Ficheiro</th></tr>
    <c:forEach var="novo" items="${form.documentos}" varStatus="row">
      <tr>
        <td><input type="text" name="documentos[${row.index}].description"></td>
        <td><input type="text" name="documentos[${row.index}].comment"></td>
        <td><input type="file" name="documentos[${row.index}].formFile"></td>
      </tr>
    </c:forEach>
  </table>
  <input type="submit" value="Gravar">
</form>
