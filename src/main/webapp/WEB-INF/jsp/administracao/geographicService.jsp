<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The kind of a new service, its layers (a WFS keeps the first), and the icons of a WFS. --%>
<p><label>Tipo <select name="serviceType"><option>WMS</option><option>WFS</option></select></label></p>
<p>Camadas <input type="text" name="layers"> <input type="text" name="layers"> <input type="text" name="layers"></p>
<c:forTokens var="g" items="current,default,delete,highlighted,selected,temporary" delims=",">
  <p>${g}: <input type="file" name="${g}Icon.formFile"></p>
</c:forTokens>
<c:forTokens var="g" items="Current,Default,Delete,Highlighted,Selected,Temporary" delims=",">
  <label><input type="checkbox" name="delete${g}Graphic" value="true"> apagar ${g}</label>
</c:forTokens>
