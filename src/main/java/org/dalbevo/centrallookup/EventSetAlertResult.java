/*
 * Holds one alert as seven final values set once in the constructor; getters expose the symbol,
 * trigger price, type, currency and creation date.
 */
package org.dalbevo.centrallookup;

import java.util.Currency;
import java.util.Date;

import org.dalbevo.database.DatabaseDefinitions;
import org.dalbevo.database.MarketSymbol;

/**
 * One alert: the price of a symbol at which it triggers, and how.
 */
public class EventSetAlertResult {

    private final MarketSymbol symbol;
    /**
     * Boxed, so an alert may carry no price, and getPrice then returns null.
     */
    private final Double price;
    private final DatabaseDefinitions.TransactionType type;
    private final Currency currency;
    private final Double currentPrice;
    private final Date createdDate;
    private final String triggered;

    public EventSetAlertResult(MarketSymbol symbol, Double price, DatabaseDefinitions.TransactionType type,
            Currency currency, Double currentPrice, Date createdDate, String triggered) {
        this.symbol = symbol;
        this.price = price;
        this.type = type;
        this.currency = currency;
        this.currentPrice = currentPrice;
        this.createdDate = createdDate;
        this.triggered = triggered;
    }

    public MarketSymbol getSymbol() {
        return symbol;
    }

    public Double getPrice() {
        return price;
    }

    /**
     * Through DatabaseDefinitions.TransactionType the type tells whether the alert opens a
     * position, closes one or is a stand-alone limit.
     */
    public DatabaseDefinitions.TransactionType getType() {
        return type;
    }

    public Currency getCurrency() {
        return currency;
    }

    public Date getCreatedDate() {
        return createdDate;
    }
}
