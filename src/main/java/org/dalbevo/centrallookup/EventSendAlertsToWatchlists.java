package org.dalbevo.centrallookup;

import java.util.List;

/**
 * All alerts of the Alerts window, for the watchlists to mark their symbols.
 */
public class EventSendAlertsToWatchlists {

    private final List<EventSetAlertResult> alerts;

    public EventSendAlertsToWatchlists(List<EventSetAlertResult> alerts) {
        this.alerts = alerts;
    }

    public List<EventSetAlertResult> getAlerts() {
        return alerts;
    }
}
