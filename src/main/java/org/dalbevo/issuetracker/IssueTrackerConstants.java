package org.dalbevo.issuetracker;

import java.util.logging.Level;

public class IssueTrackerConstants {

    /**
     * How grave an issue is, and the log level it is reported at.
     */
    public static enum MyPriority {

        Major(Level.WARNING), Minor(Level.INFO);
        final Level level;

        private MyPriority(Level level) {
            this.level = level;
        }
    }

    private IssueTrackerConstants() {
    }
}
