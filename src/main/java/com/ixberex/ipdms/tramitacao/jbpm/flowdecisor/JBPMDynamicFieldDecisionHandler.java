/*
 * Decides a workflow branch by checking whether one field of the online service's dynamic form
 * holds a configured text. decide first parses the JSON params into the field and value members.
 * It then reads the PROC_ID context variable, loads the latest ServicoOnline for that number, and
 * loads its form instance and field values. It returns "true" or "false" as text.
 */
package com.ixberex.ipdms.tramitacao.jbpm.flowdecisor;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.workflow.handler.decision.IDecisionHandler;
import com.ixberex.ipdms.workflow.handler.decision.IDecisionHandlerContext;

import java.io.IOException;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class JBPMDynamicFieldDecisionHandler implements IDecisionHandler {

  private static final long serialVersionUID = -6324689380287809452L;
  /**
   * Sigla id of the form field to look up, set from the "field" key of the params.
   */
  String field;
  /**
   * Expected text, compared with StringUtils.equals, so a null value matches a null field value.
   */
  String value;

  @Override
  public String decide(
      IDecisionHandlerContext context, String params) throws IOException {
    // The field and the value to compare come from the handler's configuration.
    parseParams(params);
    IService wfService =
        SpringAppContext.getUniqueBeanByType(IService.class);

    // PROC_ID holds the content number as text; NumberUtils.toInt turns a missing or non-numeric
    // value into 0, and 0 is then passed to getLatest.
    String processId =
        (String) wfService.getContextVariable(context.getProcessInstance()
            .getId(), "PROC_ID");
    // Get ServiçoOnline
    ServicoOnline s =
        RepositoryFactory.getServicoOnlineRepository().getLatest(
            NumberUtils.toInt(processId));

    // get Servico Online Form Instance
    IDynamicFormInstance instance =
        RepositoryFactory.getDynamicFormInstanceRepository().getByServicoOnline(
            s);
    // get Servico Online Form Instance Values
    Set<IGenericFieldInstance> values = instance.getValues();

    // Stays null when no field's sigla matches, and then the result is "true" only if the
    // configured value is also null.
    String fieldValue = null;
    // Find field data
    for (IGenericFieldInstance fieldInstance : values) {
      // The loop does not stop at the first match, so if several values share the sigla, the one
      // iterated last wins.
      if (fieldInstance.getFieldTemplate().getSiglaId().equals(field)) {
        fieldValue = fieldInstance.getValue();
      }
    }

    // The comparison is case sensitive: with value "S", field text "S" gives "true" but "s" gives
    // "false".
    if (StringUtils.equals(value, fieldValue)) {
      return "true"; //$NON-NLS-1$
    }

    return "false"; //$NON-NLS-1$
  }

  /**
   * Walks the tokens of a flat JSON object such as {"field":"X","value":"Y"} until its closing
   * brace. At a "field" or "value" name it moves on to the next token and stores that token's
   * text. A key absent from the params leaves its member with whatever it held before.
   */
  private void parseParams(String params) throws IOException {
    JsonFactory jfactory = new JsonFactory();
    JsonParser jParser = jfactory.createJsonParser(params);
    // loop until end-of-object
    while (jParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldname = jParser.getCurrentName();
      // field
      if ("field".equals(fieldname)) {
        // Steps from the name token to its value token, so getText returns the value and not the
        // key.
        jParser.nextToken();
        setField(jParser.getText());
      }
      // value
      if ("value".equals(fieldname)) {
        jParser.nextToken();
        setValue(jParser.getText());
      }
    }
  }

  public String getField() {
    return field;
  }

  public void setField(String field) {
    this.field = field;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
