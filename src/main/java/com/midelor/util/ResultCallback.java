package com.midelor.util;

/**
 * Receives the outcome of a background task: the response text (empty when there is none) and a
 * result code.
 */
public interface ResultCallback {

    /**
     * result is the empty string, not null, when the task gave no response.
     */
    void back(String result, int code);
}
