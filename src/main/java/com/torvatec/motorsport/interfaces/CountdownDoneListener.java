/*
 * Callback that FlipClockManager's timer invokes from onFinish after zeroing the display.
 */
package com.torvatec.motorsport.interfaces;

public interface CountdownDoneListener {
    void countDownDone();
}
