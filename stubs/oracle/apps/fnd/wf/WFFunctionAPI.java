/*
 * Stand-in for the base class of the ERP host's Java workflow functions (the engine can't be
 * had here; not the project's code). Written from the project's only subclass,
 * WFFunctionTemplate: the host sets the item and activity a function runs for and calls
 * execute; the function loads the activity's mode and the item's attributes from the context.
 */
package oracle.apps.fnd.wf;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public abstract class WFFunctionAPI {

    protected String itemType;
    protected String itemKey;
    protected BigDecimal actID;
    protected String funcMode;
    protected final Map<String, String> itemAttributes = new HashMap<String, String>();

    public abstract boolean execute(WFContext context);

    /** Loads the mode the activity runs in; the activity must be the context's. */
    public void loadActivityAttributes(WFContext context, String itemType, String itemKey, BigDecimal actID) {
        if (!context.itemType.equals(itemType) || !context.itemKey.equals(itemKey) || !context.actID.equals(actID)) {
            throw new IllegalArgumentException("Activity " + actID + " of " + itemType + "/" + itemKey + " is not the context's");
        }
        this.funcMode = context.funcMode;
    }

    public void loadItemAttributes(WFContext context) {
        itemAttributes.clear();
        itemAttributes.putAll(context.itemAttributes);
    }
}
