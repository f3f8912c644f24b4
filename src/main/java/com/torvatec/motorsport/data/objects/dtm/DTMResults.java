/*
 * Adds gap and time strings to the shared Results fields for a result row; both are kept as given
 * text, with no parsing or checks.
 */
package com.torvatec.motorsport.data.objects.dtm;

import com.torvatec.motorsport.data.objects.misc.Results;

public class DTMResults extends Results {

    /**
     * Results gap.
     */
    private String gap;

    /**
     * Results Time.
     */
    private String time;

    /**
     * Getter and setter.
     */
    public String getGap() {
        return gap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
