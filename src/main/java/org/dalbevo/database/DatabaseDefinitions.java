package org.dalbevo.database;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.Properties;

import org.dalbevo.databaselocal.DatabaseTag;
import org.dalbevo.issuetracker.IssueTracker;
import org.dalbevo.issuetracker.IssueTrackerConstants;
import org.openide.modules.Places;

/**
 * The columns of the market database and the open database itself.
 */
public class DatabaseDefinitions {

    /**
     * The system property that names the database file (without H2's ".mv.db"); by default it is
     * "dalbevo/market" in the user directory.
     */
    public static final String DATABASE_PROPERTY = "dalbevo.database";
    private static DatabaseDefinitions opened;
    private final String url;
    private final Connection connection;

    /**
     * The groups in which the column picker offers the database columns.
     */
    public static enum FinancialsGroups {

        Price, FinancialsIncome, FinancialsBalance, FinancialsCashFlow, Dividends, ManagementEffectiveness,
        ProfitabilityRatios, ValuationRatios, FinancialStrength, GrowthRates, Others
    }

    /**
     * The columns a list header can name. A column without a group is kept in the stored list, not
     * in the database.
     */
    public static enum DatabaseName {

        Symbol("Symbol", FinancialsGroups.Others),
        Exchange("Exchange", FinancialsGroups.Others),
        Name("Name", FinancialsGroups.Others),
        SymbolType("Type", FinancialsGroups.Others),
        PriceAdjusted("Adjusted Price", FinancialsGroups.Price),
        Revenue("Revenue", FinancialsGroups.FinancialsIncome),
        TotalAssets("Total Assets", FinancialsGroups.FinancialsBalance),
        OperatingCashFlow("Operating Cash Flow", FinancialsGroups.FinancialsCashFlow),
        DividendYield("Dividend Yield", FinancialsGroups.Dividends),
        ReturnOnEquity("Return on Equity", FinancialsGroups.ManagementEffectiveness),
        ProfitMargin("Profit Margin", FinancialsGroups.ProfitabilityRatios),
        PriceEarnings("Price/Earnings", FinancialsGroups.ValuationRatios),
        DebtToEquity("Debt/Equity", FinancialsGroups.FinancialStrength),
        RevenueGrowth("Revenue Growth", FinancialsGroups.GrowthRates),
        AlertType("Alert Type", null),
        AlertCurrency("Currency", null),
        AlertPrice("Alert Price", null),
        AlertTriggered("Triggered", null),
        AlertCreatedDate("Created", null);
        private final String description;
        private final FinancialsGroups group;

        private DatabaseName(String description, FinancialsGroups group) {
            this.description = description;
            this.group = group;
        }

        /**
         * The column's title in a table.
         */
        public String getDescription() {
            return description;
        }

        /**
         * True for a column that is not in the database.
         */
        public boolean isNotSearchable() {
            return group == null;
        }

        /**
         * The column of this name, or null for an unknown name.
         */
        public static DatabaseName toEnum(String name) {
            for (DatabaseName value : values()) {
                if (value.name().equals(name)) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * The kinds of alert. BuyLong and SellShort open a position, SellLong and StopLong close a
     * BuyLong, BuyShort and StopShort close a SellShort; the limits stand alone.
     */
    public static enum TransactionType {

        BuyLong, SellLong, StopLong, SellShort, BuyShort, StopShort, LowerLimit, UpperLimit;

        /**
         * True for a type that needs no earlier alert: the opening types and the limits.
         */
        public boolean isBuy() {
            return this == BuyLong || this == SellShort || this == LowerLimit || this == UpperLimit;
        }

        /**
         * True when the text names the opening type that this closing type closes.
         */
        public boolean isBuyTransaction(String type) {
            if (this == SellLong || this == StopLong) {
                return BuyLong.name().equals(type);
            }
            if (this == BuyShort || this == StopShort) {
                return SellShort.name().equals(type);
            }
            return false;
        }

        /**
         * The type of this name, or null for an unknown name.
         */
        public static TransactionType toEnum(String type) {
            for (TransactionType value : values()) {
                if (value.name().equals(type)) {
                    return value;
                }
            }
            return null;
        }
    }

    private DatabaseDefinitions(String url, Connection connection) {
        this.url = url;
        this.connection = connection;
    }

    /**
     * The definitions of the market database, opened (and its table created) on first use and
     * again when the connection is lost or the setting names another file; null while it cannot
     * be opened.
     */
    public static synchronized DatabaseDefinitions getDefault() {
        String file = System.getProperty(DATABASE_PROPERTY,
                new File(Places.getUserDirectory(), "dalbevo/market").getPath());
        String url = "jdbc:h2:file:" + new File(file).getAbsolutePath();
        try {
            if (opened != null && opened.url.equals(url) && opened.connection.isValid(1)) {
                return opened;
            }
            if (opened != null) {
                Connection old = opened.connection;
                opened = null;
                old.close();
            }
            Connection connection = new org.h2.Driver().connect(url, new Properties());
            try (InputStream schema = DatabaseDefinitions.class.getResourceAsStream("schema.sql");
                    Statement statement = connection.createStatement()) {
                statement.execute(new String(schema.readAllBytes(), StandardCharsets.UTF_8));
            }
            opened = new DatabaseDefinitions(url, connection);
        } catch (SQLException | IOException ex) {
            IssueTracker.reportIssue(IssueTrackerConstants.MyPriority.Minor, ex);
        }
        return opened;
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * The class of a database column's values.
     */
    public Class<?> getColumnClass(DatabaseName name) {
        return name.group == FinancialsGroups.Others ? String.class : Double.class;
    }

    /**
     * Fills the map with the description and tag of each column of the group.
     */
    public void getTagKeyIsDesc(Map<String, DatabaseTag> lookup, FinancialsGroups group) {
        for (DatabaseName name : DatabaseName.values()) {
            if (name.group == group) {
                DatabaseTag tag = new DatabaseTag();
                tag.FinancialName = name.name();
                lookup.put(name.getDescription(), tag);
            }
        }
    }
}
