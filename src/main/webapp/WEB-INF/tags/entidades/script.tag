<%@ tag pageEncoding="UTF-8"%>
<%-- part(url, id, form): the action's answer (a form posted, if given) in place of the element id;
     field(select, id): the options or select of the next level of an address, from the form's
     render action (data-render), the next field named fieldId. --%>
<script>
function part(url, id, form) {
  var options = {credentials: 'same-origin'};
  if (form) { options.method = 'POST'; options.body = new URLSearchParams(new FormData(form)); }
  fetch(url, options).then(function (r) { return r.text(); }).then(function (t) {
    var e = document.getElementById(id); if (e) { e.innerHTML = t; } });
  return false;
}
function field(select, id) {
  return part(select.form.getAttribute('data-render') + '&fieldId=' + id + '&' + new URLSearchParams(new FormData(select.form)), id);
}
</script>
