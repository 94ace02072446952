/*
 * Drives the Alerts window end to end. Each test opens a fresh AlertsTopComponent on the Swing
 * event thread, then reads its private fields by reflection and its tabs' table models to check
 * what it shows and what it stores. setUp writes two alert lists and market prices before each
 * test, and detachWindow unhooks the finished window afterwards. Loading completes after the call
 * that starts it returns, so tests wait through waitFor or reloading, which poll on the event
 * thread. Events travel both ways through the central lookup: tests post requests there and read
 * the window's answers from it.
 */
package org.dalbevo.alerts;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.dalbevo.centrallookup.CentralLookup;
import org.dalbevo.centrallookup.EventAnalysisRequestsAlertPrices;
import org.dalbevo.centrallookup.EventSendAlertsToAnalysisWindows;
import org.dalbevo.centrallookup.EventSendAlertsToWatchlists;
import org.dalbevo.centrallookup.EventSetAlert;
import org.dalbevo.centrallookup.EventSetAlertResult;
import org.dalbevo.database.DatabaseDefinitions;
import org.dalbevo.database.DatabaseDefinitions.DatabaseName;
import org.dalbevo.database.DatabaseDefinitions.TransactionType;
import org.dalbevo.database.MarketSymbol;
import org.dalbevo.databaselocal.DatabaseLocal;
import org.dalbevo.databaselocal.XmlMyList;
import org.dalbevo.databaselocal.XmlMyListItem;
import org.dalbevo.utils.MyColor;
import org.dalbevo.utils.MyComboBox;
import org.dalbevo.utils.MyTable;
import org.dalbevo.utils.MyTableModel;
import org.openide.util.Lookup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.dalbevo.databaselocal.DatabaseLocalConstants.ListType.ALERTS;
import static org.junit.Assert.*;

/**
 * The jobs of the Alerts window, run through the window as the program opens it. Market data:
 * AAA at 90 and BBB at 60; ZZZ is not in the database.
 */
public class AlertsWindowTest {

    /**
     * Ten default columns; a list may append its own, as the second stored list appends
     * DividendYield.
     */
    private static final String HEADER = "Symbol,Exchange,Name,SymbolType,AlertType,AlertCurrency,AlertPrice,AlertTriggered,AlertCreatedDate,PriceAdjusted";
    /**
     * Replaced by every open(); detachWindow and the one-argument field helper read whichever
     * window was opened last.
     */
    private AlertsTopComponent window;

    /**
     * Unlike Runnable, a step may throw checked exceptions, which onEdt carries back to the test
     * thread.
     */
    private interface Step {

        void run() throws Exception;
    }

    /**
     * Exceptions from the step are rethrown on the test thread as they are; errors such as failed
     * assertions escape the runnable and reach the caller wrapped in an InvocationTargetException
     * from invokeAndWait.
     */
    private static void onEdt(Step step) throws Exception {
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception ex) {
                failure.set(ex);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    private <T> T field(String name) throws Exception {
        return field(window, name);
    }

    /**
     * The day counts days since the epoch in milliseconds, so day 3 gives 259200000 ms; rising
     * days give the items their created order.
     */
    private static XmlMyListItem item(String ticker, String type, double price, int day) {
        XmlMyListItem item = new XmlMyListItem();
        item.Ticker = ticker;
        item.Exchange = "NYSE";
        item.CompanyName = ticker + " stored";
        item.SymbolType = "Stock";
        item.AlertType = type;
        item.Currency = "USD";
        item.AlertPrice = price;
        item.AlertCreatedDate = new Date(day * 86400000L);
        return item;
    }

    private static XmlMyList list(String name, String header, XmlMyListItem... items) {
        XmlMyList list = new XmlMyList();
        list.Name = name;
        list.Author = "Ann";
        list.Email = "ann@example.com";
        list.Header = header;
        list.Item.addAll(Arrays.asList(items));
        return list;
    }

    /**
     * MERGE with KEY (Symbol, Exchange) updates an existing row or inserts a new one. Revenue is
     * price times 1000, so AAA at 90 stores 90000.
     */
    private static void price(String symbol, String name, double price) throws Exception {
        try (PreparedStatement merge = DatabaseDefinitions.getDefault().getConnection().prepareStatement(
                "MERGE INTO Market (Symbol, Exchange, Name, SymbolType, PriceAdjusted, Revenue) KEY (Symbol, Exchange) VALUES (?, 'NYSE', ?, 'Stock', ?, ?)")) {
            merge.setString(1, symbol);
            merge.setString(2, name);
            merge.setDouble(3, price);
            merge.setDouble(4, price * 1000);
            merge.executeUpdate();
        }
    }

    @Before
    public void setUp() throws Exception {
        price("AAA", "Alpha Inc.", 90);
        price("BBB", "Beta Corp.", 60);
        // "Alerts" holds four items, three of them with market prices; "Funds" holds one AAA item
        // and an extra column.
        DatabaseLocal.storeLists(ALERTS, Arrays.asList(
                list("Alerts", HEADER, item("AAA", "BuyLong", 100, 1), item("AAA", "SellLong", 80, 2),
                        item("BBB", "SellLong", 50, 3), item("ZZZ", "UpperLimit", 5, 4)),
                list("Funds", HEADER + ",DividendYield", item("AAA", "LowerLimit", 95, 5))));
        // Clears events that earlier tests left in the central lookup, so counts of answers start
        // from zero.
        CentralLookup.getDefault().removeAll(Object.class);
    }

    /**
     * The program has one Alerts window: the window of a test that ended stops listening, so that
     * only the next test's window answers the events.
     */
    @After
    public void detachWindow() throws Exception {
        // Each of the window's two lookup listeners holds a result and the listener attached to
        // it; removing that pair keeps this window from reacting to events a later window should
        // answer.
        for (String name : new String[]{"eventSetAlertPrice", "eventAnalysisRequestsAlertPrices"}) {
            Object listener = field(name);
            Lookup.Result<?> result = field(listener, "result");
            result.removeLookupListener(field(listener, "listener"));
        }
        // Removes every general property-change listener, not only the window's, so reload and
        // reconnect events reach only windows opened afterwards.
        PropertyChangeSupport general = field(CentralLookup.getDefault(), "generalSupport");
        for (PropertyChangeListener listener : general.getPropertyChangeListeners()) {
            general.removePropertyChangeListener(listener);
        }
    }

    private void open() throws Exception {
        onEdt(() -> {
            window = new AlertsTopComponent();
            window.componentOpened();
        });
        // The Edit button is enabled only once loading ends, so it marks when the tabs can be
        // read.
        waitFor(() -> this.<JButton>field("EditButton").isEnabled());
    }

    private interface Condition {

        boolean holds() throws Exception;
    }

    /**
     * Polls every 50 ms for up to 20 s, evaluating the condition on the event thread; the
     * AtomicReference carries its result out of the lambda.
     */
    private void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        AtomicReference<Boolean> met = new AtomicReference<Boolean>(false);
        while (!met.get() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            onEdt(() -> met.set(condition.holds()));
        }
        assertTrue("timed out", met.get());
    }

    /**
     * Runs the step and waits until the tabs are built anew.
     */
    private void reloading(Step step) throws Exception {
        // Needs at least one tab before the step runs, because tab 0's component is read first.
        AtomicReference<Component> before = new AtomicReference<Component>();
        onEdt(() -> before.set(tabs().getComponentAt(0)));
        onEdt(step);
        // The tab count is checked first because tabs may be missing while they are rebuilt; a new
        // component in tab 0 marks the reload as done.
        waitFor(() -> tabs().getTabCount() > 0 && tabs().getComponentAt(0) != before.get());
    }

    private JTabbedPane tabs() throws Exception {
        return this.<AlertsManager>field("dataManager").getTabbedPane();
    }

    private MyTable table(int tab) throws Exception {
        // Each tab holds a scroll pane whose view is the list's MyTable.
        return (MyTable) ((JScrollPane) tabs().getComponentAt(tab)).getViewport().getView();
    }

    /**
     * Reads the model by model row, so table sorting does not move rows. A column the header lacks
     * yields null, and unboxing it throws.
     */
    private Object cell(int tab, int row, DatabaseName column) throws Exception {
        MyTableModel model = (MyTableModel) table(tab).getModel();
        return model.getValueAt(row, model.getColumnByName(column));
    }

    private List<EventSetAlertResult> watchlistAlerts() {
        List<EventSetAlertResult> alerts = new ArrayList<EventSetAlertResult>();
        // Alerts from every watchlist event currently in the lookup are added together, so a
        // repeated event is counted twice.
        for (EventSendAlertsToWatchlists event : CentralLookup.getDefault().lookupAll(EventSendAlertsToWatchlists.class)) {
            alerts.addAll(event.getAlerts());
        }
        return alerts;
    }

    @Test
    public void openShowsStoredListsWithMarketDataAndEnablesButtons() throws Exception {
        open();
        assertEquals(2, tabs().getTabCount());
        assertEquals("Funds", tabs().getTitleAt(1));
        // The name comes from the database rather than the stored "AAA stored".
        assertEquals("Alpha Inc.", cell(0, 0, DatabaseName.Name));
        assertEquals(90.0, cell(0, 0, DatabaseName.PriceAdjusted));
        // ZZZ is not in the database: its stored values stand
        assertEquals("ZZZ stored", cell(0, 3, DatabaseName.Name));
        assertEquals(5.0, cell(0, 3, DatabaseName.AlertPrice));
        assertTrue(this.<JButton>field("DeleteItemButton").isEnabled() && this.<JButton>field("RefreshButton").isEnabled());
        MyComboBox picker = field("FinancialsComboBox");
        for (DatabaseDefinitions.FinancialsGroups group : DatabaseDefinitions.FinancialsGroups.values()) {
            // Each financials group title in the picker must be followed by an entry that is not a
            // plain String.
            int title = ((javax.swing.DefaultComboBoxModel<?>) picker.getModel()).getIndexOf(group.toString());
            assertFalse(group + " offers a column", picker.getItemAt(title + 1) instanceof String);
        }
    }

    @Test
    public void firstStartShowsTheDefaultList() throws Exception {
        // With the stored alerts file deleted, the window falls back to one list whose ten columns
        // match HEADER.
        Files.delete(DatabaseLocal.getFile(ALERTS).toPath());
        open();
        assertEquals(1, tabs().getTabCount());
        assertEquals("Alerts", tabs().getTitleAt(0));
        assertEquals(10, table(0).getModel().getColumnCount());
    }

    @Test
    public void listsLoadWhileTheDatabaseCannotBeOpened() throws Exception {
        // The database path lies beneath a plain file, so no database can open there and the
        // stored values are shown instead.
        System.setProperty(DatabaseDefinitions.DATABASE_PROPERTY, new File("pom.xml", "market").getPath());
        try {
            open();
            assertEquals("AAA stored", cell(0, 0, DatabaseName.Name));
            assertEquals(100.0, cell(0, 0, DatabaseName.AlertPrice));
        } finally {
            System.clearProperty(DatabaseDefinitions.DATABASE_PROPERTY);
        }
    }

    @Test
    public void setAlertAddsRowToEveryTab() throws Exception {
        open();
        // The alert is handled during the add on the event thread, since the rows are read right
        // after with no wait.
        onEdt(() -> CentralLookup.getDefault().add(new EventSetAlert(new EventSetAlertResult(new MarketSymbol("BBB", "NYSE"),
                61.26, TransactionType.UpperLimit, Currency.getInstance("EUR"), null, new Date(), null))));
        for (int tab = 0; tab < 2; tab++) {
            int last = table(tab).getRowCount() - 1;
            assertEquals("BBB", cell(tab, last, DatabaseName.Symbol));
            // The price of 61.26 is shown rounded to one decimal as 61.3.
            assertEquals(61.3, cell(tab, last, DatabaseName.AlertPrice));
            assertEquals("UpperLimit", cell(tab, last, DatabaseName.AlertType));
            assertEquals("EUR", cell(tab, last, DatabaseName.AlertCurrency));
        }
    }

    @Test
    public void priceAndTypeAreEditedInPlaceAndStored() throws Exception {
        open();
        MyTable table = table(0);
        MyTableModel model = (MyTableModel) table.getModel();
        int price = model.getColumnByName(DatabaseName.AlertPrice);
        int type = model.getColumnByName(DatabaseName.AlertType);
        assertFalse(table.isCellEditable(0, model.getColumnByName(DatabaseName.Symbol)));
        JComboBox<?> types = (JComboBox<?>) ((DefaultCellEditor) table.getColumnModel().getColumn(type).getCellEditor()).getComponent();
        // The type column is edited through a combo box offering eight alert types.
        assertEquals(8, types.getItemCount());
        onEdt(() -> {
            // Row 3 is the ZZZ alert, stored at 5; editCellAt returns true only when editing
            // actually starts.
            assertTrue(table.editCellAt(3, price));
            ((JTextField) table.getEditorComponent()).setText("7.5");
            // Stopping the editor commits "7.5" to the model; without it the text would stay in
            // the editor and never be stored.
            table.getCellEditor().stopCellEditing();
            table.setValueAt("LowerLimit", 3, type);
            // Closing the window stores the lists, which loadLists then reads back.
            window.componentClosed();
        });
        XmlMyListItem stored = DatabaseLocal.loadLists(ALERTS).get(0).Item.get(3);
        assertEquals(7.5, stored.AlertPrice, 0);
        assertEquals("LowerLimit", stored.AlertType);
    }

    @Test
    public void deleteRemovesSelectedAlertStoresAndTellsWatchlists() throws Exception {
        open();
        onEdt(() -> {
            // Row 2 is BBB's SellLong at 50.
            table(0).setRowSelectionInterval(2, 2);
            this.<JButton>field("DeleteItemButton").doClick();
        });
        assertEquals(3, table(0).getRowCount());
        assertEquals(3, DatabaseLocal.loadLists(ALERTS).get(0).Item.size());
        // Watchlists get the three alerts left in "Alerts" plus the one in "Funds", 4 in all.
        assertEquals(4, watchlistAlerts().size());
    }

    @Test
    public void editDialogChecksHeaderAndEmailThenStoresAndReloads() throws Exception {
        open();
        JTextField header = field("AlertsHeader");
        JTextField email = field("AlertsEmail");
        JButton ok = field("OkButton");
        JLabel check = field("SyntaxCheck");
        onEdt(() -> {
            // Selecting the second tab makes "Funds" the list the Edit dialog opens.
            tabs().setSelectedIndex(1);
            this.<JButton>field("EditButton").doClick();
            assertTrue(this.<JDialog>field("EditDialog").isVisible());
            assertFalse(this.<JTextField>field("AlertsName").isEnabled());
            // The header field holds only the columns the list adds after the defaults.
            assertEquals("DividendYield", header.getText());
            MyComboBox picker = field("FinancialsComboBox");
            // With the caret at the end, the picked column is appended after DividendYield.
            header.setCaretPosition(header.getText().length());
            for (int i = 0; i < picker.getItemCount(); i++) {
                if (picker.getItemAt(i).toString().trim().equals("Revenue")) {
                    picker.setSelectedIndex(i);
                }
            }
            assertEquals("DividendYield,Revenue", header.getText());
            // An empty name, an unknown name and a default column each disable OK; the last one
            // leaves the message checked next.
            for (String wrong : new String[]{"Revenue,,", "Revenue,Foo", "Revenue,AlertPrice"}) {
                header.setText(wrong);
                assertFalse(wrong, ok.isEnabled());
            }
            assertTrue(check.getText().contains("'AlertPrice' is not supported"));
            header.setText("DividendYield,Revenue");
            assertTrue(ok.isEnabled());
            // An address without a domain keeps the dialog open when OK is pressed.
            email.setText("ann@");
            ok.doClick();
            assertTrue(this.<JDialog>field("EditDialog").isVisible());
            email.setText("ann@mail.example2.info");
        });
        // OK closes the dialog, stores the list and rebuilds the tabs, which reloading waits for.
        reloading(ok::doClick);
        assertEquals(HEADER + ",DividendYield,Revenue", DatabaseLocal.loadLists(ALERTS).get(1).Header);
        // Revenue for AAA at 90 is 90 times 1000, as written by price().
        assertEquals(90000.0, cell(1, 0, DatabaseName.Revenue));
        onEdt(() -> {
            this.<JButton>field("EditButton").doClick();
            email.setText("bob@example.org");
            // Cancel drops the typed address, so the selected list keeps the one confirmed before.
            this.<JButton>field("CancelButton").doClick();
        });
        assertEquals("ann@mail.example2.info", this.<AlertsManager>field("dataManager").getSelectedList().Email);
    }

    @Test
    public void refreshStoresAndReloadsMarketData() throws Exception {
        open();
        price("AAA", "Alpha Inc.", 91);
        // The new price is only in the database and the edited alert price only in the table when
        // Refresh is pressed.
        onEdt(() -> table(0).setValueAt(101.0, 0, ((MyTableModel) table(0).getModel()).getColumnByName(DatabaseName.AlertPrice)));
        reloading(() -> this.<JButton>field("RefreshButton").doClick());
        assertEquals(91.0, cell(0, 0, DatabaseName.PriceAdjusted));
        // Refresh stores the table's edit before reloading; otherwise the stored 100 would come
        // back.
        assertEquals(101.0, cell(0, 0, DatabaseName.AlertPrice));
    }

    @Test
    public void crossedAlertsAreMarkedAndHighlighted() throws Exception {
        open();
        // AAA at 90: the BuyLong at 100 and the LowerLimit at 95 are crossed
        assertEquals("Triggered", cell(0, 0, DatabaseName.AlertTriggered));
        assertEquals("Triggered", cell(1, 0, DatabaseName.AlertTriggered));
        // a closing alert waits for its opening alert's trigger; BBB has none; ZZZ has no price
        assertNull(cell(0, 1, DatabaseName.AlertTriggered));
        assertNull(cell(0, 2, DatabaseName.AlertTriggered));
        assertNull(cell(0, 3, DatabaseName.AlertTriggered));
        MyTable table = table(0);
        int price = ((MyTableModel) table.getModel()).getColumnByName(DatabaseName.AlertPrice);
        onEdt(() -> {
            // prepareRenderer returns the component exactly as the table paints it: the triggered
            // row 0 gets the green background and row 2 does not.
            assertEquals(MyColor.myGREENback, table.prepareRenderer(table.getCellRenderer(0, price), 0, price).getBackground());
            assertNotEquals(MyColor.myGREENback, table.prepareRenderer(table.getCellRenderer(2, price), 2, price).getBackground());
        });
        // once the BuyLong has triggered, the SellLong at 80 under a price of 90 triggers
        reloading(() -> this.<JButton>field("RefreshButton").doClick());
        assertEquals("Triggered", cell(0, 1, DatabaseName.AlertTriggered));
        // a row without a created date leaves the others checked
        XmlMyListItem undated = item("BBB", "LowerLimit", 70, 0);
        undated.AlertCreatedDate = null;
        // Replaces the stored lists with one list holding the AAA BuyLong and the undated row.
        DatabaseLocal.storeLists(ALERTS, Arrays.asList(list("Alerts", HEADER, item("AAA", "BuyLong", 100, 1), undated)));
        reloading(() -> CentralLookup.getDefault().generalFirePropertyChange("EVENT_RELOAD_USER_DATA"));
        assertEquals("Triggered", cell(0, 0, DatabaseName.AlertTriggered));
        // BBB at 60 is under the undated LowerLimit of 70, so that row triggers as well.
        assertEquals("Triggered", cell(0, 1, DatabaseName.AlertTriggered));
    }

    @Test
    public void stopHookWaitsForTheEventThreadBeforeTheExit() throws Exception {
        open();
        AtomicBoolean busy = new AtomicBoolean(true);
        // The flag is cleared only by this queued task, and only after it sleeps 300 ms.
        SwingUtilities.invokeLater(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ex) {
            }
            busy.set(false);
        });
        // run() returns while busy is still true unless the stop hook waits for the event queue to
        // drain.
        new AlertsOnStop().run();
        assertFalse(busy.get());
    }

    @Test
    public void analysisRequestIsAnsweredWithTheSymbolsAlerts() throws Exception {
        open();
        onEdt(() -> CentralLookup.getDefault().add(new EventAnalysisRequestsAlertPrices(new MarketSymbol("AAA", "NYSE"))));
        List<EventSendAlertsToAnalysisWindows> answers = new ArrayList<EventSendAlertsToAnalysisWindows>(
                CentralLookup.getDefault().lookupAll(EventSendAlertsToAnalysisWindows.class));
        assertEquals(1, answers.size());
        // AAA has two alerts in "Alerts" and one in "Funds", 3 in all; the answer is already in
        // the lookup when onEdt returns.
        assertEquals(3, answers.get(0).getAlerts().size());
        assertEquals("AAA", answers.get(0).getAlerts().get(0).getSymbol().getSymbolName());
    }

    @Test
    public void watchlistsGetAllAlertsAfterLoadAndOnRequest() throws Exception {
        open();
        assertEquals(1, CentralLookup.getDefault().lookupAll(EventSendAlertsToWatchlists.class).size());
        // Four alerts from "Alerts" and one from "Funds".
        assertEquals(5, watchlistAlerts().size());
        // With the load's event removed, the count below can only come from the answer to the
        // request.
        CentralLookup.getDefault().removeAll(EventSendAlertsToWatchlists.class);
        onEdt(() -> CentralLookup.getDefault().generalFirePropertyChange("EVENT_REQUEST_TO_UPDATE_HAS_ALERTS"));
        assertEquals(5, watchlistAlerts().size());
    }

    @Test
    public void reconnectAndReloadEventsReloadTheLists() throws Exception {
        open();
        price("AAA", "Alpha Inc.", 92);
        // A reconnect reloads the lists and picks up the new price of 92.
        reloading(() -> CentralLookup.getDefault().generalFirePropertyChange("EVENT_RECONNECT_DATABASE"));
        assertEquals(92.0, cell(0, 0, DatabaseName.PriceAdjusted));
        // The stored lists are replaced by a single list holding one BBB alert.
        DatabaseLocal.storeLists(ALERTS, Arrays.asList(list("Alerts", HEADER, item("BBB", "BuyLong", 70, 6))));
        reloading(() -> CentralLookup.getDefault().generalFirePropertyChange("EVENT_RELOAD_USER_DATA"));
        assertEquals(1, tabs().getTabCount());
        assertEquals("Beta Corp.", cell(0, 0, DatabaseName.Name));
    }

    @Test
    public void listsAreStoredOnCloseAndShownAgain() throws Exception {
        open();
        onEdt(() -> {
            table(1).setValueAt(55.0, 0, ((MyTableModel) table(1).getModel()).getColumnByName(DatabaseName.AlertPrice));
            window.componentClosed();
        });
        // The closed window stops listening before a second one opens on the same central lookup.
        detachWindow();
        assertEquals(55.0, DatabaseLocal.loadLists(ALERTS).get(1).Item.get(0).AlertPrice, 0);
        open();
        assertEquals(55.0, cell(1, 0, DatabaseName.AlertPrice));
    }

    @Test
    public void selectedSymbolsAreDraggedOutAsText() throws Exception {
        open();
        MyTable table = table(0);
        // A private clipboard receives the export, so the system clipboard is left untouched.
        Clipboard clipboard = new Clipboard("drag");
        onEdt(() -> {
            table.setRowSelectionInterval(2, 3);
            // The export goes through the table's transfer handler, which builds the text from
            // rows 2 and 3.
            table.getTransferHandler().exportToClipboard(table, clipboard, TransferHandler.COPY);
        });
        assertEquals("BBB\nZZZ", clipboard.getData(DataFlavor.stringFlavor));
    }
}
