package org.dalbevo.centrallookup;

import org.dalbevo.database.MarketSymbol;

/**
 * An analysis window asks for the alerts of its symbol.
 */
public class EventAnalysisRequestsAlertPrices {

    private final MarketSymbol symbol;

    public EventAnalysisRequestsAlertPrices(MarketSymbol symbol) {
        this.symbol = symbol;
    }

    public MarketSymbol getSymbol() {
        return symbol;
    }
}
