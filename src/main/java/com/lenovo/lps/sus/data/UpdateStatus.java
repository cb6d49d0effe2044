/*
 * Carries an integer flag set and an update action, starting as zero flags and
 * UPDATEACTION_NORMAL. It also converts the action to and from its enum ordinal so it can be
 * stored or passed as an int.
 */
package com.lenovo.lps.sus.data;

public class UpdateStatus {

    public int flags = 0;

    public UpdateAction action = UpdateAction.UPDATEACTION_NORMAL;

    /**
     * Only the NORMAL and NEWVERPROMPT ordinals are matched; any other int, such as -1, yields
     * null.
     */
    public static UpdateAction actionFromOrdinal(int ordinal) {
        UpdateAction action = null;
        if (ordinal == UpdateAction.UPDATEACTION_NORMAL.ordinal()) {
            action = UpdateAction.UPDATEACTION_NORMAL;
        } else if (ordinal == UpdateAction.UPDATEACTION_NEWVERPROMPT.ordinal()) {
            action = UpdateAction.UPDATEACTION_NEWVERPROMPT;
        }
        return action;
    }

    public int getActionOrdinal() {
        return action.ordinal();
    }

    /**
     * Unlike actionFromOrdinal, an unmatched ordinal leaves the current action unchanged instead
     * of clearing it.
     */
    public void setActionOrdinal(int ordinal) {
        if (ordinal == UpdateAction.UPDATEACTION_NORMAL.ordinal()) {
            action = UpdateAction.UPDATEACTION_NORMAL;
        } else if (ordinal == UpdateAction.UPDATEACTION_NEWVERPROMPT.ordinal()) {
            action = UpdateAction.UPDATEACTION_NEWVERPROMPT;
        }
    }

    public void setAction(UpdateAction action) {
        this.action = action;
    }

    public UpdateAction getAction() {
        return action;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

}
