/*
 * Single-method callback receiving a LiveTiming value; implementers decide how to present it.
 */
package com.torvatec.motorsport.interfaces;

import com.torvatec.motorsport.data.jsonobjects.livetiming.LiveTiming;

/**
 * Shows loaded LiveTiming results
 */
public interface LiveTimingListener {
    void showResults(LiveTiming liveTiming);
}
