/*
 * Holds one statistics event, with fields set only at construction, and formats it for log lines.
 */
package com.oppo.statistics.data;

/**
 * One custom event: the object and action ids with the event's params as JSON text.
 */
public class CommonBean {
    private String objId;
    private String actionId;
    private String json;
    /**
     * Read through isOld() and shown as "(old)" in toString.
     */
    private boolean isOld;

    /**
     * Events built this way are not marked old.
     */
    public CommonBean(String objId, String actionId, String json) {
        this(objId, actionId, json, false);
    }

    public CommonBean(String objId, String actionId, String json, boolean isOld) {
        this.objId = objId;
        this.actionId = actionId;
        this.json = json;
        this.isOld = isOld;
    }

    public String getObjId() {
        return objId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getJson() {
        return json;
    }

    public boolean isOld() {
        return isOld;
    }

    @Override
    public String toString() {
        // Example: ids "a" and "b", JSON "{}" and isOld true give "a/b (old) {}".
        return objId + "/" + actionId + (isOld ? " (old) " : " ") + json;
    }
}
