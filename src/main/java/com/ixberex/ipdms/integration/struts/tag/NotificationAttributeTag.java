/*
 * Renders one input field for a named workflow attribute of the notification held by the enclosing
 * NotificationResponsePaneTag. The attribute is taken from a scoped page variable of the same name
 * when present, otherwise from the notification, and the form is the scoped "notificationForm".
 * Every field is named respondAttributeValue(NAME), so a submitted value lands in the form's
 * mapped property for that attribute. The field is disabled when the notification is not opened.
 * DATE attributes get a text box plus a date picker script, LOOKUP attributes get a hidden value
 * or radio buttons, and other attributes get a textarea or a plain text box, depending on
 * displayType. Values written into the HTML are passed through escapeHtml.
 */
package com.ixberex.ipdms.integration.struts.tag;

import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.LookupValue;
import com.ixberex.ipdms.tramitacao.NotificationAttribute;
import com.ixberex.ipdms.tramitacao.formbean.NotificationForm;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NotificationAttributeTag extends TagSupport
{

    private static final long serialVersionUID = 3169541024414413189L;

    private static final Log log = LogFactory.getLog(NotificationAttributeTag.class);


    private static final String BUTTON_TYPE = "button";
    private static final String TEXTAREA_TYPE = "textarea";
    private static final String RADIO_TYPE = "radio";

    private String name;
    /**
     * Compared case-insensitively against the constants above; the button default makes LOOKUP
     * attributes render as a hidden field.
     */
    private String displayType = "button";

    private static final String buttonStyleClass = "buttons";
    private static final String radioStyleClass = "radion";

    @Override
    public int doStartTag() throws JspException {
        // The tag has to be nested inside a NotificationResponsePaneTag, whose doStartTag has
        // already loaded the notification.
        NotificationResponsePaneTag parent = (NotificationResponsePaneTag) findAncestorWithClass(this, NotificationResponsePaneTag.class);

        if (parent == null) {
            throw new JspException("Parent with class " + NotificationResponsePaneTag.class.getName() + " not found");
        }

        // findAttribute searches page, request, session and application scope in that order. The
        // form has to be found whenever an attribute's own value is empty, because buildField
        // reads its submitted value then.
        final NotificationForm notificationForm = (NotificationForm) pageContext.findAttribute("notificationForm");
        final INotification notificationDetails = parent.getNotification();

        // A scoped variable with the attribute's name takes precedence over the notification's
        // copy and has to be a NotificationAttribute.
        NotificationAttribute notificationAttribute = (NotificationAttribute) pageContext.findAttribute(getName());

        if(notificationAttribute == null)
            notificationAttribute = notificationDetails.getAttribute(getName());

        final JspWriter out = pageContext.getOut();

        final StringBuilder buffer = new StringBuilder();

        // A null attribute named RESULT renders nothing; any other null attribute stops the page
        // with a RuntimeException.
        if (notificationAttribute.isNull()) {
            if ((getName().equals("RESULT") && notificationDetails.isOpened())
                    || getName().equals("RESULT"))
                ;

            else
                throw new RuntimeException("Workflow Attribute:( " + getName() + ") not found!");
        }
        else {
            // Fields are read-only exactly when the notification is not opened.
            buildField(notificationAttribute, notificationForm, buffer, !notificationDetails.isOpened());
        }

        try {
            // A write failure is only logged, so the page continues and this field may be missing
            // from the output.
            out.print(buffer.toString());
        } catch (IOException e) {
            log.error("Error in doStartTag", e);
        }
        return SKIP_BODY;
    }

    private void buildField(final NotificationAttribute notificationAttribute,
                            final NotificationForm form,
                            final StringBuilder buffer,
                            final boolean readOnly) {
        // For an attribute named RESULT the field name is respondAttributeValue(RESULT), which the
        // BeanUtilsBean installed by ConvertersPlugin treats as a mapped property when the form is
        // a DynaBean.
        final String fieldName = "respondAttributeValue(" + notificationAttribute.getName() + ")";

        final String disable = readOnly ? "disabled='disabled' " : "";

        // The attribute's own value wins. When it is null or empty, the value previously entered
        // in the form for the same name is used, and when that is also absent the value is an
        // empty string.
        String fieldValue =  ObjectUtils.defaultIfNull(notificationAttribute.getValue(), "").toString();

        if (notificationAttribute.getValue() == null || StringUtils.isEmpty(fieldValue)) {
            String key = notificationAttribute.getName();
            fieldValue = form.getRespondAttributeValue(key) == null ? "" : form.getRespondAttributeValue(key);
        }

        // Type is tested before displayType, so DATE and LOOKUP attributes ignore a textarea
        // display type.
        if ("DATE".equals(notificationAttribute.getType())) {

            buffer.append("<input type='text' name='").append(fieldName).append("' id='").append(fieldName).append("' size='11' class='").append(buttonStyleClass).append("' ").append(
                    " value='").append(escapeHtml(fieldValue)).append("' ").append(disable).append("/>");


            // The picker script finds its input by id, which is why the DATE input also gets the
            // field name as its id; a disabled field gets no picker.
            if (!readOnly) {

                buffer.append("<script type='text/javascript'>");
                buffer.append("\t\tCalendar.setup({");
                buffer.append("inputField     :    \"").append(fieldName).append("\",");
                buffer.append("ifFormat       :    \"%d-%m-%Y\",");
                buffer.append("showsTime      :    false");
                buffer.append("});");
                buffer.append("</script>");
            }
        } else if ("LOOKUP".equals(notificationAttribute.getType())) {
            displayLookup(notificationAttribute, form, buffer, fieldName, readOnly);
        } else if (TEXTAREA_TYPE.equalsIgnoreCase(getDisplayType())) {
            buffer.append("<textarea name='").append(fieldName).append("' cols='80' rows='5' ").append(disable).append(" >");
            buffer.append(escapeHtml(fieldValue));
            buffer.append("</textarea>");
        } else {
            // Unlike the DATE input, this text box has no id and quotes its value with double
            // quotes.
            buffer.append("<input type='text' name='").append(fieldName);
            buffer.append( "' size=\"30\" value=\"").append(escapeHtml(fieldValue)).append("\" ").append(disable).append("/>");
        }
    }

    private void displayLookup(final NotificationAttribute notificationAttribute,
                               final NotificationForm form,
                               final StringBuilder buffer,
                               final String fieldName,
                               final boolean readOnly) {
        // The list is sorted in place, so the attribute's own list keeps the sorted order and
        // LookupValue must be comparable.
        final List<LookupValue> values = notificationAttribute.getPossibleValues();
        Collections.sort(values);

        String fieldValue =  ObjectUtils.defaultIfNull(notificationAttribute.getValue(), "").toString();

        if (notificationAttribute.getValue() == null || StringUtils.isEmpty(fieldValue)) {
            String key = notificationAttribute.getName();
            fieldValue = form.getRespondAttributeValue(key) == null ? "" : form.getRespondAttributeValue(key);
        }

        // The button display, or a single possible value, writes only a hidden input holding the
        // first value's code; the current field value and read-only state are not used in that
        // case.
        if (BUTTON_TYPE.equalsIgnoreCase(getDisplayType()) || (values != null && values.size() == 1)) {
            final LookupValue lookupValue = values.get(0);
            buffer.append("<input type='hidden' name='").append(fieldName);
            buffer.append("' value='").append(escapeHtml(lookupValue.getLookupCode())).append("'/>");

        }
        else if (RADIO_TYPE.equalsIgnoreCase(getDisplayType())) {
            final String disabled = readOnly ? "disabled='disabled' " : "";

            // The WFSTD_BOOLEAN format ignores the possible values and writes two fixed radios, T
            // and F, with ids chk1 and chk2, checking the one equal to the current value.
            if (notificationAttribute.getFormat().equals("WFSTD_BOOLEAN")) {

                buffer.append("<input type='radio' value='T' name='");
                buffer.append(fieldName).append("' ");
                if (fieldValue.equals("T"))
                    buffer.append(" checked='checked' ");

                buffer.append(" class='").append(radioStyleClass).append("' ");
                buffer.append(disabled);
                buffer.append("id='chk1' />");
                appendLabel(buffer, "Sim", "chk1");
                buffer.append("<br />");
                buffer.append("<input type='radio' value='F' name='");
                buffer.append(fieldName).append("' ");
                if (fieldValue.equals("F"))
                    buffer.append(" checked='checked' ");
                buffer.append(" class='").append(radioStyleClass).append("' ");
                buffer.append(disabled);
                buffer.append(" id='chk2' />");
                appendLabel(buffer, "Não", "chk2");
            } else if (values != null) {

                // Radio ids are chk followed by the index after sorting, starting at chk0.
                for (int i = 0; i < values.size(); i++) {
                    final LookupValue lookupValue = values.get(i);
                    final String code = lookupValue.getLookupCode();
                    final String meaning = lookupValue.getMeaning();

                    buffer.append("<input type='radio' value='").append(escapeHtml(code)).append("'");

                    buffer.append(" name='");
                    buffer.append(fieldName).append("' ");
                    // A radio is checked when its code equals the current field value, so codes
                    // have to be non-null.
                    if (code.equals(fieldValue))
                        buffer.append(" checked='checked' ");
                    buffer.append(" class='").append(radioStyleClass).append("' ");
                    buffer.append(disabled);
                    String styleId = "chk" + i;
                    buffer.append(" id='");
                    buffer.append(styleId);
                    buffer.append("' />");

                    appendLabel(buffer, meaning, styleId);
                    buffer.append("<br />");
                }
            }
        }
    }

    private void appendLabel(final StringBuilder buffer, final String meaning, final String styleId) {
        // Writes the escaped meaning as plain text following the radio input.
        buffer.append(escapeHtml(meaning));
    }

    private static String escapeHtml(final String value) {
        if (value == null) {
            return null;
        }
        // escapeHtml handles ampersands, angle brackets and double quotes, and the replace also
        // encodes apostrophes because the generated attributes are single-quoted; for example it's
        // becomes it&#39;s. A null input returns null, which StringBuilder.append writes as the
        // text "null".
        return StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int doEndTag() {
        return SKIP_BODY;
    }

    public String getDisplayType()
    {
        return displayType;
    }

    public void setDisplayType(final String displayType)
    {
        this.displayType = displayType;
    }
}
