// Stand-in for com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException (Webtrends
// analytics SDK, not served): thrown by the collector for a parameter it cannot take.
package com.webtrends.mobile.analytics;

public class IllegalWebtrendsParameterValueException extends Exception {

    public IllegalWebtrendsParameterValueException(String message) {
        super(message);
    }
}
