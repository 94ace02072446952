package org.dalbevo.centrallookup;

/**
 * Another window asks the Alerts window to add an alert.
 */
public class EventSetAlert {

    private final EventSetAlertResult alert;

    public EventSetAlert(EventSetAlertResult alert) {
        this.alert = alert;
    }

    public EventSetAlertResult getAlert() {
        return alert;
    }
}
