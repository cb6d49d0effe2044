/*
 * Packs six string and three boolean constructor arguments into a map, keyed by each argument's
 * own name, with the booleans autoboxed, and reads them back by that key through getParam.
 */
package com.lenovo.lps.sus.data;

import java.util.HashMap;
import java.util.Map;

public class UpdateParams {

    public Map params = new HashMap();

    public UpdateParams(String myStrParam1, String myStrParam2,
            String myStrParam3, String myStrParam4, String myStrParam5,
            String myStrParam6, boolean myBooleanParam1,
            boolean myBooleanParam2, boolean myBooleanParam3) {
        if (params != null) {
            params.clear();
            params.put("myStrParam1", myStrParam1);
            params.put("myStrParam2", myStrParam2);
            params.put("myStrParam3", myStrParam3);
            params.put("myStrParam4", myStrParam4);
            params.put("myStrParam5", myStrParam5);
            params.put("myStrParam6", myStrParam6);
            params.put("myBooleanParam1", myBooleanParam1);
            params.put("myBooleanParam2", myBooleanParam2);
            params.put("myBooleanParam3", myBooleanParam3);
        }
    }

    /**
     * Returns null for any key other than the nine names put by the constructor.
     */
    public Object getParam(String key) {
        return params != null ? params.get(key) : null;
    }

}
