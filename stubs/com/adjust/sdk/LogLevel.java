package com.adjust.sdk;

/**
 * Stand-in for Adjust's log levels (only the one the code sets).
 */
public enum LogLevel {
    WARN
}
