<%@ tag pageEncoding="UTF-8"%>
<%@ attribute name="entries" type="java.util.List"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags" prefix="ipdms"%>
<%-- A list of menu entries: a group holds its own entries, an item links to its page. --%>
<c:if test="${not empty entries}">
<ul>
  <c:forEach var="entry" items="${entries}">
    <li><c:choose>
      <c:when test="${entry.subEntries != null}"><c:out value="${entry.title}"/><ipdms:menu entries="${entry.subEntries}"/></c:when>
      <%-- a group has no link: an item's link is read only within the item's branch --%>
      <c:otherwise><c:if test="${not empty entry.link}"><a href="<c:url value='${entry.link}'/>"><c:out value="${entry.title}"/></a></c:if><c:if test="${empty entry.link}"><c:out value="${entry.title}"/></c:if></c:otherwise>
    </c:choose></li>
  </c:forEach>
</ul>
</c:if>
