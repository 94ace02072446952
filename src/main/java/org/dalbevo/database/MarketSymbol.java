package org.dalbevo.database;

/**
 * A symbol as the market database keys it: its name and the exchange it trades on.
 */
public class MarketSymbol {

    private final String symbolName;
    private final String exchange;

    public MarketSymbol(String symbolName, String exchange) {
        this.symbolName = symbolName;
        this.exchange = exchange;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public String getExchange() {
        return exchange;
    }
}
