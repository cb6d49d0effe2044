/*
 * Enum with two update-action constants, which carry no data beyond their names.
 */
package com.lenovo.lps.sus.data;

public enum UpdateAction {
    UPDATEACTION_NORMAL, UPDATEACTION_NEWVERPROMPT
}
