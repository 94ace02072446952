/*
 * Pairs a symbol with its alerts for the analysis windows; both are set once in the constructor
 * and only read afterwards.
 */
package org.dalbevo.centrallookup;

import java.util.List;

import org.dalbevo.database.MarketSymbol;

/**
 * The Alerts window's answer to {@link EventAnalysisRequestsAlertPrices}: the alerts of one symbol.
 */
public class EventSendAlertsToAnalysisWindows {

    private final MarketSymbol symbol;
    private final List<EventSetAlertResult> alerts;

    public EventSendAlertsToAnalysisWindows(MarketSymbol symbol, List<EventSetAlertResult> alerts) {
        this.symbol = symbol;
        // Keeps the caller's list itself, so later changes to that list show through getAlerts.
        this.alerts = alerts;
    }

    public MarketSymbol getSymbol() {
        return symbol;
    }

    public List<EventSetAlertResult> getAlerts() {
        return alerts;
    }
}
