/*
 * Stand-in for the context that the ERP host's workflow engine hands a Java function (the
 * engine can't be had here; not the project's code). Written from the project's callers, the
 * tramitacao functions and WFFunctionTemplate: one activity of one workflow item, the mode it
 * runs in, the item's attributes held in memory, and the error stack. The host runs a function
 * with run(); this stand-in takes the host's part.
 */
package oracle.apps.fnd.wf;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import oracle.apps.fnd.common.ErrorStack;

public class WFContext {

    final String itemType;
    final String itemKey;
    final BigDecimal actID;
    final String funcMode;
    final Map<String, String> itemAttributes;
    private final ErrorStack errorStack = new ErrorStack();

    public WFContext(String itemType, String itemKey, BigDecimal actID, String funcMode, Map<String, String> itemAttributes) {
        this.itemType = itemType;
        this.itemKey = itemKey;
        this.actID = actID;
        this.funcMode = funcMode;
        this.itemAttributes = new HashMap<String, String>(itemAttributes);
    }

    public ErrorStack getErrorStack() {
        return errorStack;
    }

    /** The host's call: hands the item and activity to the function and runs it. */
    public boolean run(WFFunctionAPI function) {
        function.itemType = itemType;
        function.itemKey = itemKey;
        function.actID = actID;
        return function.execute(this);
    }
}
