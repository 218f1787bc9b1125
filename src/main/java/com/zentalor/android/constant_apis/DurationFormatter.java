package com.zentalor.android.constant_apis;

public class DurationFormatter {
    /**
     * Gives m:ss, or h:m:ss from one hour up. Minutes are not zero-padded: 3,723,000 ms gives
     * "1:2:03" and 65,000 ms gives "1:05".
     */
    public String format(long durationMs) {
        int hours = (int) (durationMs / (1000 * 60 * 60)); // Calculate hours
        int minutes = (int) (durationMs % (1000 * 60 * 60) / (1000 * 60)); // Calculate remaining minutes
        int seconds = (int) (durationMs % (1000 * 60) / (1000)); // Calculate remaining seconds

        // Build the formatted string
        StringBuilder builder = new StringBuilder();
        if (hours > 0) {
            builder.append(hours).append(":");
        }
        builder.append(minutes).append(":");
        if (seconds < 10) {
            builder.append("0"); // Add leading zero for single digits
        }
        builder.append(seconds);

        return builder.toString();
    }
}
