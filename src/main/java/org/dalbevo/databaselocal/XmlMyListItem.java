package org.dalbevo.databaselocal;

import java.util.Date;

/**
 * One item of a stored list: a symbol and, in an alerts list, its alert.
 */
public class XmlMyListItem {

    public String Ticker;
    public String Exchange;
    public String CompanyName;
    public String SymbolType;
    public String AlertType;
    public String Currency;
    public Double AlertPrice;
    public Date AlertCreatedDate;
    public String AlertTriggered;
}
