/*
 * Logs each reported exception, with its message and stack trace, to one shared logger at the
 * level its priority maps to.
 */
package org.dalbevo.issuetracker;

import java.util.logging.Logger;

/**
 * Reports the program's issues through the platform's log.
 */
public class IssueTracker {

    private static final Logger LOG = Logger.getLogger(IssueTracker.class.getName());

    private IssueTracker() {
    }

    public static void reportIssue(IssueTrackerConstants.MyPriority priority, Exception ex) {
        LOG.log(priority.level, ex.getMessage(), ex);
    }
}
