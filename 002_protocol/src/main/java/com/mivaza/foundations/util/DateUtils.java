package com.mivaza.foundations.util;

import java.time.Instant;

public class DateUtils {

    /**
     * Seconds since the epoch, in UTC, cut to an int as the SPS headers carry it.
     */
    public static int getEpochTimeUtcSeconds() {
        return (int) Instant.now().getEpochSecond();
    }
}
