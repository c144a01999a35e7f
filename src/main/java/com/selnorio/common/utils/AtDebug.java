package com.selnorio.common.utils;

import java.io.Serializable;
import java.util.logging.Logger;

/**
 Debug messages, logged at level FINE: silent unless the logging is configured to show them.
 */
public class AtDebug implements Serializable {
    private static final Logger LOGGER = Logger.getLogger("com.selnorio");

    public static void debug(String message) {
        LOGGER.fine(message);
    }
}
