/*
 * Manages alert lists shown as tabs of tables. It saves table rows to XmlMyListItem records,
 * restores them, sets up editors, renderers and a highlighter for each table, and checks alert
 * prices against current prices. Loading goes through the overridden hooks: assembleQuery builds
 * the symbol query, validateQueryResult adds a bare row when the database returns nothing, and
 * loadingListItem fills the alert fields of the last row. loadingList stores the alert price and
 * type column indices in fields that the model from createTableModel reads for editability and
 * column classes. getAlerts and getAllAlerts read rows back as EventSetAlertResult objects,
 * addAlertPrice appends a row to every tab, and updateAlertsTriggered marks rows 'Triggered' using
 * a date-sorted copy of each table's data.
 */
package org.dalbevo.alerts;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.dalbevo.centrallookup.EventSetAlertResult;
import org.dalbevo.database.DatabaseDefinitions;
import org.dalbevo.database.DatabaseQueries;
import org.dalbevo.database.MarketSymbol;
import org.dalbevo.databaselocal.DatabaseLocalConstants;
import org.dalbevo.databaselocal.XmlMyList;
import org.dalbevo.databaselocal.XmlMyListItem;
import org.dalbevo.statusbar.NotifyStatusbar;
import org.dalbevo.utils.MyColor;
import org.dalbevo.utils.MyListManager;
import org.dalbevo.utils.MySymbolTypeTableCellRenderer;
import org.dalbevo.utils.MyTable;
import org.dalbevo.utils.MyTableModel;
import org.dalbevo.utils.MyTriggeredTableCellRenderer;
import org.dalbevo.utils.TablesDragTransferHandler;

/**
 * The list name "Alerts" and ListType.ALERTS passed to the base class select this as the alerts
 * list. All tab scans below expect each tab to be a JScrollPane whose viewport's first component
 * is a MyTable.
 */
public class AlertsManager extends MyListManager {

    /**
     * True if at least one alert was triggered. Used to notify user.
     */
    private boolean triggeredAlert = false;
    /**
     * Model column indices of the alert price and alert type, assigned in loadingList. The
     * anonymous model in createTableModel reads them on every isCellEditable and getColumnClass
     * call. Until loadingList runs, both are 0, so column 0 counts as the editable Double column.
     */
    private Integer editableColumnAlertPrice = 0;
    private Integer editableColumnAlertType = 0;

    /**
     * Fixed slot layout of the helper array built by copyAndSort. Each value is the array index of
     * that field. ModelPosition holds the row's index in the table model, so a row can still be
     * found after the array is re-sorted.
     */
    private static enum ColumnNames {

        Symbol(0), Exchange(1), Type(2), AlertPrice(3), Triggered(4), CreatedDate(5), Price(6), ModelPosition(7);
        private final int value;

        private ColumnNames(int value) {
            this.value = value;
        }
    };

    /**
     * The panel is handed to the base class together with the list name and list type. No alert
     * state is set up here; the column fields stay 0 until loadingList.
     */
    public AlertsManager(JPanel panel) {
        super(panel, "Alerts", DatabaseLocalConstants.ListType.ALERTS);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void writeListItems(MyTableModel model, XmlMyList originalList, XmlMyList newList) {

        // A null model means there is nothing to save, so newList is left unchanged.
        if (model == null) {
            return;
        }
        // rows
        for (int row = 0; row < model.getRowCount(); row++) {
            // One record is built per model row, in row order. Every column lookup here expects
            // the named column to exist in this model.
            XmlMyListItem stock = new XmlMyListItem();
            // columns
            Object ticker = model.getValueAt(row, model.getColumnByName(DatabaseDefinitions.DatabaseName.Symbol));
            if (ticker != null) {
                // Text fields are trimmed before saving, so surrounding blanks in a cell are not
                // persisted.
                stock.Ticker = ticker.toString().trim();
            }
            Object exchange = model.getValueAt(row, model.getColumnByName(DatabaseDefinitions.DatabaseName.Exchange));
            if (exchange != null) {
                stock.Exchange = exchange.toString().trim();
            }
            Object price = model.getValueAt(row, model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertPrice));
            if (price != null) {
                // The cell is cast directly, so the alert price cell must hold a Double; the model
                // reports that column as Double.class.
                stock.AlertPrice = (Double) price;
            }
            Object companyName = model.getValueAt(row, model.getColumnByName(DatabaseDefinitions.DatabaseName.Name));
            if (companyName != null) {
                stock.CompanyName = companyName.toString().trim();
            }
            Object symbolType = model.getValueAt(row, model.getColumnByName(DatabaseDefinitions.DatabaseName.SymbolType));
            if (symbolType != null) {
                // saved value is a String, not SymbolType
                stock.SymbolType = symbolType.toString().trim();
            }
            Object type = model.getValueAt(row, model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertType));
            if (type != null) {
                stock.AlertType = type.toString().trim();
            }
            Object currency = model.getValueAt(row, model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertCurrency));
            if (currency != null) {
                // Currency.getInstance accepts only an ISO 4217 code and throws
                // IllegalArgumentException otherwise. The stored value is the normalised code from
                // getCurrencyCode.
                stock.Currency = Currency.getInstance(currency.toString()).getCurrencyCode();
            }

            Object createdDate = model.getValueAt(row, model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertCreatedDate));
            if (createdDate != null) {
                // The created date is stored as the Date object itself, so the cell must hold a
                // java.util.Date.
                stock.AlertCreatedDate = (Date) createdDate;
            }
            Object triggered = model.getValueAt(row, model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertTriggered));
            if (triggered != null) {
                // A blank or null triggered cell means the alert has not fired; any other text is
                // saved as is.
                stock.AlertTriggered = triggered.toString().trim();
            }
            // Every row is appended, including rows whose cells were all null; the record fields
            // then keep their defaults.
            newList.Item.add(stock);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void loadingListItem(MyTableModel model, XmlMyListItem item, List rowData) {

        // set alert price
        Integer cP = model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertPrice);
        // Each value goes into the last model row, so the row for this item must already have been
        // added before this hook runs. Any alert column missing from this model is skipped.
        if (cP != null) {
            model.setValueAt(item.AlertPrice, model.getRowCount() - 1, cP);
        }
        // set alert type
        Integer cT = model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertType);
        if (cT != null) {
            model.setValueAt(item.AlertType, model.getRowCount() - 1, cT);
        }
        // set alert currency
        Integer cC = model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertCurrency);
        if (cC != null) {
            model.setValueAt(item.Currency, model.getRowCount() - 1, cC);
        }
        // set alert created date
        Integer cA = model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertCreatedDate);
        if (cA != null) {
            model.setValueAt(item.AlertCreatedDate, model.getRowCount() - 1, cA);
        }
        // set alert triggered
        Integer cAT = model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertTriggered);
        if (cAT != null) {
            model.setValueAt(item.AlertTriggered, model.getRowCount() - 1, cAT);
        }
    }

    /**
     * Sets up a freshly loaded table: drag transfer, highlighting of triggered alert prices, the
     * combo box editor for the alert type, and renderers for the triggered and symbol type
     * columns.
     */
    @Override
    public void loadingList(MyTable table) {

        table.setTransferHandler(new TablesDragTransferHandler());

        // predicate: AlertsTriggered not empty --> color as buy alert price is reached
        HighlightPredicate predicate = new AlertPricePredicate();
        // The predicate decides which cells get the highlight; matching cells get a green
        // background with black text.
        ColorHighlighter buyhighlighter = new ColorHighlighter(predicate, MyColor.myGREENback, Color.BLACK, null, null);

        table.addHighlighter(buyhighlighter);

        // columns
        MyTableModel model = (MyTableModel) table.getModel();
        // These assignments feed the editability and column class logic of the model built in
        // createTableModel. A table loaded later overwrites the values left by an earlier one.
        editableColumnAlertPrice = model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertPrice);
        editableColumnAlertType = model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertType);
        
        // set type column to combobox-->select buy/sell/...
        TableColumn typeColumn = table.getColumnModel().getColumn(editableColumnAlertType);
        // The editor offers one entry per TransactionType value, stored as its toString text. This
        // is the same form that getAlerts and checkIfTriggered turn back into an enum through
        // toEnum.
        JComboBox comboBox = new JComboBox();
        for (DatabaseDefinitions.TransactionType type : DatabaseDefinitions.TransactionType.values()) {
            comboBox.addItem(type.toString());
        }
        typeColumn.setCellEditor(new DefaultCellEditor(comboBox));

        // triggered column
        int indexAlertTriggered = model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertTriggered);
        typeColumn = table.getColumnModel().getColumn(indexAlertTriggered);
        // The icon is loaded as a classpath resource next to this package; the triggered column's
        // cells are drawn by MyTriggeredTableCellRenderer with it.
        typeColumn.setCellRenderer(new MyTriggeredTableCellRenderer(new ImageIcon(getClass().getResource("/org/dalbevo/alerts/Resources/Accept16.png"))));
        
        // symbol type
        Integer symbolTypeColumnIndex = model.getColumnByName(DatabaseDefinitions.DatabaseName.SymbolType);
        // The symbol type column is optional, so its renderer is installed only when the model has
        // that column.
        if (symbolTypeColumnIndex != null) {
            TableColumn symbolTypeColumn = table.getColumnModel().getColumn(symbolTypeColumnIndex);
            symbolTypeColumn.setCellRenderer(new MySymbolTypeTableCellRenderer());
        }

    }

    @Override
    public MyTableModel createTableModel(String[] headerDescription) {
        // Starts empty, with the given header, and uses the base class's database definitions to
        // map column names.
        MyTableModel model = new MyTableModel(new Object[][]{}, headerDescription, getDatabaseDefinitions()) {

            @Override
            public boolean isCellEditable(int row, int col) {
                // Only the alert price and alert type columns can be edited; all other cells,
                // including symbol and triggered, are read-only in the table.
                if (editableColumnAlertPrice != col && editableColumnAlertType != col) {
                    return false;
                }
                return true;
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                if (columnIndex == editableColumnAlertPrice) {
                    // Reporting Double for the price column lets the table parse edits into Double
                    // values. writeListItems and getAlerts rely on this when they cast the cell.
                    return Double.class;
                } else if (columnIndex == editableColumnAlertType) {
                    // The type column reports JComboBox.class; its actual editing is done by the
                    // DefaultCellEditor installed in loadingList.
                    return JComboBox.class;
                } else {
                    return super.getColumnClass(columnIndex);
                }
            }
        };
        return model;
    }

    @Override
    public String assembleQuery(XmlMyList list, XmlMyListItem item) {

        // The list's header names are translated to database column names and used as the select
        // part of the symbol query for this item.
        String select = replaceWithDatabaseNames(list.Header);
        return DatabaseQueries.loadSymbolQuery(item, select);
    }

    @Override
    public void validateQueryResult(MyTableModel model, XmlMyListItem item, Integer rows) {
        // When the query returned no rows (null or zero), a row is still added so the alert keeps
        // its place in the table. It holds only symbol, exchange, company name and symbol type
        // from the saved item. The alert columns are filled afterwards into this last row by
        // loadingListItem.
        if (rows == null || rows == 0) {
            // no symbol is returned from database: store only symbol name in row
            Object[] obj = new Object[model.getColumnCount()];
            obj[model.getColumnByName(DatabaseDefinitions.DatabaseName.Symbol)] = item.Ticker;
            obj[model.getColumnByName(DatabaseDefinitions.DatabaseName.Exchange)] = item.Exchange;
            obj[model.getColumnByName(DatabaseDefinitions.DatabaseName.Name)] = item.CompanyName;
            obj[model.getColumnByName(DatabaseDefinitions.DatabaseName.SymbolType)] = item.SymbolType;
            model.addRow(obj);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public String getEventType() {
        // The event name identifying that the alert lists have finished loading.
        return "EVENT_ALERTS_LOADED";
    }

    /**
     * Returns all alert prices for given symbol
     */
    List<EventSetAlertResult> getAlerts(MarketSymbol symbol) {
        // Returns null, not an empty list, when the symbol or the tabbed pane is null. Otherwise
        // it returns a list that may be empty, collecting matches from every tab.
        List<EventSetAlertResult> alerts = new ArrayList<EventSetAlertResult>();
        if (symbol == null) {
            return null;
        }

        JTabbedPane tabbedPane = getTabbedPane();
        if (tabbedPane == null) {
            return null;
        }

        // loop over all tabs
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            // A tab is read only if it has all seven alert columns. The nested checks skip a tab
            // as soon as one column is missing.
            JScrollPane pane = (JScrollPane) tabbedPane.getComponentAt(i);
            if (pane != null) {
                MyTable alertsTable = (MyTable) pane.getViewport().getComponent(0);
                MyTableModel tableModel = (MyTableModel) alertsTable.getModel();
                // symbol
                Integer cS = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.Symbol);
                if (cS != null) {
                    // exchange
                    Integer cE = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.Exchange);
                    if (cE != null) {
                        // alert price
                        Integer cP = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.AlertPrice);
                        if (cP != null) {
                            Integer cT = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.AlertType);
                            if (cT != null) {
                                // currency
                                Integer cC = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.AlertCurrency);
                                if (cC != null) {
                                    // created date
                                    Integer cA = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.AlertCreatedDate);
                                    if (cA != null) {
                                        // triggered
                                        Integer cAT = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.AlertTriggered);
                                        if (cAT != null) {
                                            int rows = tableModel.getRowCount();
                                            for (int x = 0; x < rows; x++) {
                                                // check if row represents alert for required symbol 
                                                if (tableModel.getValueAt(x, cS).equals(symbol.getSymbolName()) && tableModel.getValueAt(x, cE).equals(symbol.getExchange())) {
                                                    // get alert price
                                                    Double price = (Double) tableModel.getValueAt(x, cP);
                                                    // test validity
                                                    if (price == null || Double.isNaN(price)) {
                                                        // A row with no usable price, an empty type, no
                                                        // currency or no created date is skipped rather than
                                                        // producing a partial alert. The triggered text may
                                                        // be null and is passed on as is.
                                                        continue;
                                                    }
                                                    String type = (String) tableModel.getValueAt(x, cT);
                                                    if (type == null || type.isEmpty()) {
                                                        continue;
                                                    }
                                                    String cur = (String) tableModel.getValueAt(x, cC);
                                                    if (cur == null) {
                                                        continue;
                                                    }
                                                    // create new classes                                        
                                                    Currency c = Currency.getInstance(cur.trim());
                                                    Date datum = (Date) tableModel.getValueAt(x, cA);
                                                    if (datum == null) {
                                                        continue;
                                                    }
                                                    String triggered = (String) tableModel.getValueAt(x, cAT);
                                                    // The caller's own MarketSymbol object is reused for
                                                    // each matching alert; the fifth constructor
                                                    // argument is always null here.
                                                    EventSetAlertResult alert = new EventSetAlertResult(symbol, price,
                                                            DatabaseDefinitions.TransactionType.toEnum(type), c, null, datum, triggered);
                                                    alerts.add(alert);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return alerts;
    }

    /**
     * Returns a list containing all alerts in all tabs
     */
    List<EventSetAlertResult> getAllAlerts() {
        // Unlike getAlerts, a missing tabbed pane yields an empty list instead of null.
        List<EventSetAlertResult> alerts = new ArrayList<EventSetAlertResult>();
        JTabbedPane tabbedPane = getTabbedPane();
        if (tabbedPane == null) {
            return alerts;
        }
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            JScrollPane pane = (JScrollPane) tabbedPane.getComponentAt(i);
            if (pane != null) {
                MyTable alertsTable = (MyTable) pane.getViewport().getComponent(0);
                MyTableModel tableModel = (MyTableModel) alertsTable.getModel();
                // symbol
                Integer cS = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.Symbol);
                if (cS != null) {
                    // exchange
                    Integer cE = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.Exchange);
                    if (cE != null) {
                        // alert price
                        Integer cP = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.AlertPrice);
                        if (cP != null) {
                            Integer cT = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.AlertType);
                            if (cT != null) {
                                // currency
                                Integer cC = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.AlertCurrency);
                                if (cC != null) {
                                    // created date
                                    Integer cA = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.AlertCreatedDate);
                                    if (cA != null) {
                                        // triggered
                                        Integer cAT = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.AlertTriggered);
                                        if (cAT != null) {

                                            // Same column checks as getAlerts, but no symbol
                                            // filter: every row of every tab is considered. Each
                                            // alert gets a new MarketSymbol built from the row's
                                            // ticker and exchange.
                                            int rows = tableModel.getRowCount();
                                            for (int x = 0; x < rows; x++) {
                                                // get symbol
                                                String ticker = (String) tableModel.getValueAt(x, cS);
                                                // Rows without a ticker or exchange are skipped,
                                                // since no MarketSymbol could be built for them.
                                                if (ticker == null || ticker.isEmpty()) {
                                                    continue;
                                                }
                                                // get exchange
                                                String exchange = (String) tableModel.getValueAt(x, cE);
                                                if (exchange == null || exchange.isEmpty()) {
                                                    continue;
                                                }
                                                // get alert price
                                                Double price = (Double) tableModel.getValueAt(x, cP);
                                                // test validity
                                                if (price == null || Double.isNaN(price)) {
                                                    continue;
                                                }
                                                String type = (String) tableModel.getValueAt(x, cT);
                                                if (type == null || type.isEmpty()) {
                                                    continue;
                                                }
                                                String cur = (String) tableModel.getValueAt(x, cC);
                                                if (cur == null) {
                                                    continue;
                                                }
                                                Date createdDate = (Date) tableModel.getValueAt(x, cA);
                                                if (createdDate == null) {
                                                    continue;
                                                }
                                                // Triggered may be null; it is passed to the result
                                                // unchanged and is not used to filter rows.
                                                String triggered = (String) tableModel.getValueAt(x, cAT);
                                                // create new classes                                        
                                                Currency c = Currency.getInstance(cur.trim());
                                                EventSetAlertResult alert = new EventSetAlertResult(new MarketSymbol(ticker, exchange), price,
                                                        DatabaseDefinitions.TransactionType.toEnum(type), c, null, createdDate, triggered);
                                                alerts.add(alert);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return alerts;
    }

    /**
     * No action: no row counts are reported for alert tabs.
     */
    @Override
    public void reportRowCounts(JTabbedPane myTabbedPane) {
    }

    /**
     * Highlight the alert price cell of all alerts that are triggered
     */
    private class AlertPricePredicate implements HighlightPredicate {

        /**
         * Converts view indices to model indices first, because sorting or filtering the table can
         * make the view order differ from the model order. Only cells in the alert price column
         * are candidates.
         */
        @Override
        public boolean isHighlighted(Component component, ComponentAdapter adapter) {
            int colIndex = adapter.convertColumnIndexToModel(adapter.column);
            MyTable table = (MyTable) adapter.getComponent();
            MyTableModel model = (MyTableModel) table.getModel();
            int rowIndex = adapter.convertRowIndexToModel(adapter.row);
            Boolean triggered = false;

            // check column index
            Integer columnIndexBP = model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertPrice);
            if (columnIndexBP != null && columnIndexBP == colIndex) {
                // check if AlertTriggered is triggered
                Object t = model.getValueAt(rowIndex, model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertTriggered));
                // Any non-blank text in the row's triggered column counts as triggered, the same
                // test isTriggered uses.
                if (t != null && !t.toString().trim().isEmpty()) {
                    triggered = true;
                }
            }
            if (triggered) {
                // at least one stock has reached alert price
                AlertsManager.this.notifyAlertPrice();
            }
            return triggered;
        }
    }

    /**
     * Display a generic message in the status bar once an alert was triggered.
     */
    private void notifyAlertPrice() {
        // triggeredAlert is only ever set to true in this class, so the message is shown at most
        // once for each manager.
        if (!triggeredAlert) {
            NotifyStatusbar.displayText("At least on stock has triggered an alert. Check Alerts.");
        }
        triggeredAlert = true;
    }

    /**
     * Add AlertPrice to all tabs of alerts
     * @param alert alert to add
     */
    public void addAlertPrice(EventSetAlertResult alert) {
        // An alert without a symbol is ignored, since symbol and exchange are needed to fill the
        // row.
        if (alert.getSymbol() == null) {
            return;
        }

        JTabbedPane tabbedPane = getTabbedPane();
        if (tabbedPane == null) {
            return;
        }

        // loop over all tabs
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            // One row is appended to every tab, not only the selected one.
            JScrollPane pane = (JScrollPane) tabbedPane.getComponentAt(i);
            if (pane != null) {
                MyTable alertsTable = (MyTable) pane.getViewport().getComponent(0);
                // add to model
                MyTableModel tableModel = (MyTableModel) alertsTable.getModel();
                Object[] row = new Object[tableModel.getColumnCount()];
                // symbol name
                Integer cS = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.Symbol);
                // A missing column ends the whole method, not just this tab. Tabs handled earlier
                // keep the row they already received.
                if (cS == null) {
                    return;
                }
                row[cS] = alert.getSymbol().getSymbolName();
                // exchange
                Integer cE = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.Exchange);
                if (cE == null) {
                    return;
                }
                row[cE] = alert.getSymbol().getExchange();
                // alert price
                Integer cP = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.AlertPrice);
                if (cP == null) {
                    return;
                }
                // round alert price to one decimal
                row[cP] = Math.round(alert.getPrice() * 10.0) / 10.0;
                // alert type
                Integer cT = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.AlertType);
                if (cT == null) {
                    return;
                }
                row[cT] = alert.getType().toString();

                // alert currency
                Integer cC = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.AlertCurrency);
                if (cC == null) {
                    return;
                }
                // The currency is stored as text; getAlerts and getAllAlerts later turn it back
                // with Currency.getInstance.
                row[cC] = alert.getCurrency().toString();
                // alert created date
                Integer cA = tableModel.getColumnByName(DatabaseDefinitions.DatabaseName.AlertCreatedDate);
                if (cA == null) {
                    return;
                }
                row[cA] = alert.getCreatedDate();
                // The triggered column is left null, so a newly added alert starts out
                // untriggered. The added-stocks event is fired once per tab after its row is
                // appended.
                tableModel.addRow(row);
                tableModel.fireAddedStocksEvent();
            }
        }
    }

    /**
     * Update so that <code>AlertTriggered</code> is 'Triggered' if trigger is triggered.
     */
    public void updateAlertsTriggered() {
        // Only sets triggered flags and never clears them, so a row once marked 'Triggered' stays
        // marked even if the price moves back.
        JTabbedPane tabbedPane = getTabbedPane();
        if (tabbedPane == null) {
            return;
        }

        // loop over all tabs
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            JScrollPane pane = (JScrollPane) tabbedPane.getComponentAt(i);
            if (pane == null) {
                continue;
            }
            MyTable table = (MyTable) pane.getViewport().getComponent(0);
            MyTableModel model = (MyTableModel) table.getModel();
            Integer iTriggered = model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertTriggered);
            // A tab without the triggered column ends the loop for all remaining tabs.
            if (iTriggered == null) {
                return;
            }
            // copy data
            Object[][] data = copyAndSort(model);
            // check triggers
            for (int row = 0; row < table.getRowCount(); row++) {
                // The row counter is passed as a model row index and matched against ModelPosition
                // in the copy.
                if (checkIfTriggered(row, data)) {
                    model.setValueAt("Triggered", row, iTriggered);
                }
            }
        }
    }

    /**
     * Create a copy of input data and sort by created date, newest first.
     * @param model table model to copy
     * @return sorted copy of the alert data
     */
    private Object[][] copyAndSort(MyTableModel model) {
        // table columns
        Integer iSymbol = model.getColumnByName(DatabaseDefinitions.DatabaseName.Symbol);
        // All seven columns must exist in the model; the current price is taken from the
        // PriceAdjusted column.
        Integer iExchange = model.getColumnByName(DatabaseDefinitions.DatabaseName.Exchange);
        Integer iType = model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertType);
        Integer iAlertPrice = model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertPrice);
        Integer iTriggered = model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertTriggered);
        Integer iCreatedDate = model.getColumnByName(DatabaseDefinitions.DatabaseName.AlertCreatedDate);
        Integer iPrice = model.getColumnByName(DatabaseDefinitions.DatabaseName.PriceAdjusted);
        // helper array: copy data
        Object[][] data = new Object[model.getRowCount()][ColumnNames.values().length];
        for (int row = 0; row < data.length; row++) {
            data[row][ColumnNames.Symbol.value] = model.getValueAt(row, iSymbol);
            data[row][ColumnNames.Exchange.value] = model.getValueAt(row, iExchange);
            data[row][ColumnNames.Type.value] = model.getValueAt(row, iType);
            data[row][ColumnNames.AlertPrice.value] = model.getValueAt(row, iAlertPrice);
            data[row][ColumnNames.Triggered.value] = model.getValueAt(row, iTriggered);
            data[row][ColumnNames.CreatedDate.value] = model.getValueAt(row, iCreatedDate);
            data[row][ColumnNames.Price.value] = model.getValueAt(row, iPrice);

            // model position
            data[row][ColumnNames.ModelPosition.value] = row;
        }

        // sort so that newest entry is checked first
        Arrays.sort(data, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] t1, Object[] t2) {
                Date date1 = (Date) t1[ColumnNames.CreatedDate.value];
                Date date2 = (Date) t2[ColumnNames.CreatedDate.value];
                // descending order, newest first; rows without a created date go last
                return Comparator.nullsFirst(Comparator.<Date>naturalOrder()).compare(date2, date1);
            }
        });
        return data;
    }

    /**
     * Check if alert at given row is triggered.
     * @param rowNow row in <code>AlertsTable</code>
     * @param data helper structure, newest entries first. ColumnNames.ModelPosition holds the row in AlertsTable
     * @return true if the alert is triggered
     */
    private boolean checkIfTriggered(Integer rowNow, Object[][] data) {

        // If no entry matches rowNow, dataRow stays 0, symbol and exchange stay empty, and type is
        // whatever toEnum gives for an empty string.
        Integer dataRow = 0;
        // order entry data
        String symbol = "";
        String exchange = "";
        DatabaseDefinitions.TransactionType type = DatabaseDefinitions.TransactionType.toEnum("");

        // find row in data structure that corresponds to the alerts table row
        for (int row = 0; row < data.length; row++) {
            // Linear search over the helper array for the entry whose ModelPosition equals the
            // table row. Symbol, exchange and type cells of that entry must be non-null because
            // toString is called on them.
            if (rowNow.equals(data[row][ColumnNames.ModelPosition.value])) {
                // found corresponding row in data structure
                dataRow = row;
                symbol = data[row][ColumnNames.Symbol.value].toString();
                exchange = data[row][ColumnNames.Exchange.value].toString();
                type = DatabaseDefinitions.TransactionType.toEnum(data[row][ColumnNames.Type.value].toString());
                break;
            }
        }

        // if buy type then just check the alert price, regardless of previous orders
        if (type.isBuy()) {
            // A type for which isBuy holds is checked against its price directly, with no other
            // alerts involved.
            return checkAlertPrice(data, dataRow);
        }

        // loop over rest of data
        for (int nextRow = dataRow + 1; nextRow < data.length; nextRow++) {
            if ((symbol.equals(data[nextRow][ColumnNames.Symbol.value].toString()))
                    && (exchange.equals(data[nextRow][ColumnNames.Exchange.value].toString()))) {

                // get type for this row, compare with current type
                String typeText = data[nextRow][ColumnNames.Type.value].toString();

                // if type is buyback and is triggered then it is allowed to use alert
                if (type.isBuyTransaction(typeText) && isTriggered(data[nextRow][ColumnNames.Triggered.value])) {
                    return checkAlertPrice(data, dataRow);
                }
            }
        }
        // no evidence for alert
        return false;
    }

    /**
     * Check if object represents a NON-EMPTY String
     * @param object value to check
     * @return true if the value is not empty
     */
    private boolean isTriggered(Object object) {
        // Null, empty and whitespace-only values all count as not triggered; any other text counts
        // as triggered.
        if (object == null || object.toString().trim().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * See if current price has crossed the user defined alert price
     * @param data helper structure
     * @param row data row to check
     * @return true if the alert price is crossed
     */
    private boolean checkAlertPrice(Object[][] data, int row) {
        Object alertPriceValue = data[row][ColumnNames.AlertPrice.value];
        // current price
        Object priceValue = data[row][ColumnNames.Price.value];
        Object typeValue = data[row][ColumnNames.Type.value];

        // Both the current price and the alert price must be Double values; a missing or
        // non-numeric value gives false.
        if (priceValue instanceof Double) {
            Double askPrice = (Double) priceValue;
            if (alertPriceValue instanceof Double) {
                Double alertPrice = (Double) alertPriceValue;
                if (typeValue == null) {
                    return false;
                }
                DatabaseDefinitions.TransactionType type = DatabaseDefinitions.TransactionType.toEnum(typeValue.toString());
                // BuyLong, SellShort, StopLong, LowerLimit
                if (type.equals(DatabaseDefinitions.TransactionType.BuyLong)
                        || type.equals(DatabaseDefinitions.TransactionType.SellShort)
                        || type.equals(DatabaseDefinitions.TransactionType.StopLong)
                        || type.equals(DatabaseDefinitions.TransactionType.LowerLimit)) {
                    // is price below alert price?
                    if (askPrice < alertPrice) {
                        return true;
                    }
                } // BuyShort, SellLong, StopShort, UpperLimit
                else if (type.equals(DatabaseDefinitions.TransactionType.BuyShort)
                        || type.equals(DatabaseDefinitions.TransactionType.SellLong)
                        || type.equals(DatabaseDefinitions.TransactionType.StopShort)
                        || type.equals(DatabaseDefinitions.TransactionType.UpperLimit)) {
                    // is price above alert price?
                    if (askPrice > alertPrice) {
                        return true;
                    }
                }
            }
        }
        // no evidence of alert
        return false;
    }
}
