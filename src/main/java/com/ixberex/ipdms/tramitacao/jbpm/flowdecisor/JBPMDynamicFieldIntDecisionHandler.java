/*
 * Classifies one dynamic form field of the online service as greater than, less than or equal to a
 * configured integer, returning the matching branch name. decide first parses the JSON params into
 * the field and value members. It then reads PROC_ID from the process context, loads the latest
 * ServicoOnline for that number, and loads its form instance. Finally it scans the instance's
 * values for the field.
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

import org.apache.commons.lang.math.NumberUtils;

public class JBPMDynamicFieldIntDecisionHandler implements IDecisionHandler {

  private static final long serialVersionUID = -6324689380287809452L;
  String field;
  /**
   * Threshold read from the "value" key of the params; it is also appended to every returned
   * branch name.
   */
  int value;

  @Override
  public String decide(
      IDecisionHandlerContext context, String params) throws IOException {
    // The field and the value to compare come from the handler's configuration.
    parseParams(params);
    IService wfService =
        SpringAppContext.getUniqueBeanByType(IService.class);

    // NumberUtils.toInt yields 0 when PROC_ID is missing or not numeric.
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

    String fieldValue = null;
    // Find field data
    for (IGenericFieldInstance fieldInstance : values) {
      // No break, so when several values share the sigla, the one iterated last is used.
      if (fieldInstance.getFieldTemplate().getSiglaId().equals(field)) {
        fieldValue = fieldInstance.getValue();
      }
    }

    // A missing or non-numeric field text becomes 0, so with a configured 5 it yields "<5".
    int intValue = NumberUtils.toInt(fieldValue);
    
    // The branch name is the comparison sign plus the threshold: with value 5 and field text "7"
    // the result is ">5", and with "5" it is "=5".
    if (intValue > value) {
      return ">" + value;
    } else if(intValue < value) {
      return "<" + value;
    } else {
      return "=" + value;
    }
    
  }

  /**
   * Same token walk as the string handler, but the "value" text must parse as an integer. Absent
   * keys keep their previous member values.
   */
  private void parseParams(String params) throws IOException {
    JsonFactory jfactory = new JsonFactory();
    JsonParser jParser = jfactory.createJsonParser(params);
    // loop until end-of-object
    while (jParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldname = jParser.getCurrentName();
      // field
      if ("field".equals(fieldname)) {
        jParser.nextToken();
        setField(jParser.getText());
      }
      // value
      if ("value".equals(fieldname)) {
        jParser.nextToken();
        // Integer.valueOf throws NumberFormatException for text such as "5.0" or "abc", and that
        // ends decide before any lookup.
        setValue(Integer.valueOf(jParser.getText()));
      }
    }
  }

  public String getField() {
    return field;
  }

  public void setField(String field) {
    this.field = field;
  }

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }
}
