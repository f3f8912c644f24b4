/*
 * Holds the three string values of one tracked event. The constructor sets all three at once, and
 * the setters can replace any of them afterwards with no null or format checks.
 */
package com.torvatec.motorsport.data.objects.webtrends;

/**
 * Data model for a tracked event: type, path and content group.
 */
public class WebtrendsObject {
    private String mEventType;
    private String mEventPath;
    private String mContentGroup;

    /**
     * Arguments are stored in the order type, path, content group. Swapping two of them at a call
     * site still compiles but puts the values in the wrong fields.
     */
    public WebtrendsObject(String eventType, String eventPath, String contentGroup){
        this.mEventType=eventType;
        this.mEventPath=eventPath;
        this.mContentGroup=contentGroup;
    }
    /*
     * Getter and Setter
     */
    public String getEventPath() {
        return mEventPath;
    }

    public void setEventPath(String eventPath) {
        this.mEventPath = eventPath;
    }

    public String getEventType() {
        return mEventType;
    }

    public void setEventType(String eventType) {
        this.mEventType = eventType;
    }

    public String getContentGroup() {
        return mContentGroup;
    }

    public void setContentGroup(String contentGroup) {
        this.mContentGroup = contentGroup;
    }
}
