package org.dalbevo.utils;

import java.awt.BorderLayout;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingWorker;

import org.dalbevo.centrallookup.CentralLookup;
import org.dalbevo.database.DatabaseDefinitions;
import org.dalbevo.databaselocal.DatabaseLocal;
import org.dalbevo.databaselocal.DatabaseLocalConstants;
import org.dalbevo.databaselocal.XmlMyList;
import org.dalbevo.databaselocal.XmlMyListItem;
import org.dalbevo.issuetracker.IssueTracker;
import org.dalbevo.issuetracker.IssueTrackerConstants;

/**
 * Shows the stored lists of one type as tabs of tables, each item's row read from the market
 * database, and stores them again. A subclass says how a list's items become rows and back.
 */
public abstract class MyListManager {

    private final DatabaseLocalConstants.ListType listType;
    private final JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * The lists shown as tabs, in tab order; empty until a load has ended.
     */
    private List<XmlMyList> lists = new ArrayList<XmlMyList>();

    public MyListManager(JPanel panel, String name, DatabaseLocalConstants.ListType listType) {
        this.listType = listType;
        tabbedPane.setName(name);
        panel.setLayout(new BorderLayout());
        panel.add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Adds an item to the new list for each row of the model.
     */
    public abstract void writeListItems(MyTableModel model, XmlMyList originalList, XmlMyList newList);

    /**
     * Puts the item's stored values into the model's last row, the item's row.
     */
    public abstract void loadingListItem(MyTableModel model, XmlMyListItem item, List rowData);

    /**
     * Sets up a table once all its rows are in.
     */
    public abstract void loadingList(MyTable table);

    public abstract MyTableModel createTableModel(String[] headerDescription);

    /**
     * The query for the item's row, with the item's symbol and exchange as its parameters.
     */
    public abstract String assembleQuery(XmlMyList list, XmlMyListItem item);

    /**
     * Called with the number of rows the item's query gave, or null when it could not run.
     */
    public abstract void validateQueryResult(MyTableModel model, XmlMyListItem item, Integer rows);

    /**
     * The general event fired when a load has ended.
     */
    public abstract String getEventType();

    public abstract void reportRowCounts(JTabbedPane myTabbedPane);

    /**
     * The market database's definitions, null while it cannot be opened.
     */
    public DatabaseDefinitions getDatabaseDefinitions() {
        return DatabaseDefinitions.getDefault();
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /**
     * Turns a header into a select list, one entry per header column in header order; a column that
     * is not in the database gets an empty value.
     */
    public String replaceWithDatabaseNames(String header) {
        StringBuilder select = new StringBuilder();
        for (String column : header.split(",")) {
            DatabaseDefinitions.DatabaseName name = DatabaseDefinitions.DatabaseName.toEnum(column.trim());
            if (select.length() > 0) {
                select.append(", ");
            }
            select.append(name == null || name.isNotSearchable() ? "NULL" : name.name());
        }
        return select.toString();
    }

    /**
     * Reads the stored lists and their rows again; the returned task is DONE when the tabs stand.
     */
    public LoadListsTask loadLists() {
        LoadListsTask task = new LoadListsTask();
        task.execute();
        return task;
    }

    /**
     * Writes every list anew from its table.
     */
    public void storeLists() {
        // before the first load there is nothing to write, and the stored lists stay as they are
        if (lists.isEmpty()) {
            return;
        }
        List<XmlMyList> stored = new ArrayList<XmlMyList>();
        for (int i = 0; i < lists.size(); i++) {
            XmlMyList original = lists.get(i);
            XmlMyList list = new XmlMyList();
            list.Name = original.Name;
            list.Author = original.Author;
            list.Email = original.Email;
            list.Header = original.Header;
            writeListItems((MyTableModel) getTable(i).getModel(), original, list);
            stored.add(list);
        }
        lists = stored;
        try {
            DatabaseLocal.storeLists(listType, stored);
        } catch (IOException ex) {
            IssueTracker.reportIssue(IssueTrackerConstants.MyPriority.Major, ex);
        }
    }

    /**
     * Takes the author, email and header of the list of the same name.
     */
    public void updateList(XmlMyList list) {
        for (XmlMyList shown : lists) {
            if (shown.Name.equals(list.Name)) {
                shown.Author = list.Author;
                shown.Email = list.Email;
                shown.Header = list.Header;
            }
        }
    }

    /**
     * The list of the selected tab, or null.
     */
    public XmlMyList getSelectedList() {
        int index = tabbedPane.getSelectedIndex();
        return index < 0 || index >= lists.size() ? null : lists.get(index);
    }

    public void deleteSelectedRow() {
        int index = tabbedPane.getSelectedIndex();
        if (index < 0) {
            return;
        }
        MyTable table = getTable(index);
        int row = table.getSelectedRow();
        if (row >= 0) {
            ((MyTableModel) table.getModel()).removeRow(table.convertRowIndexToModel(row));
        }
    }

    private MyTable getTable(int tab) {
        return (MyTable) ((JScrollPane) tabbedPane.getComponentAt(tab)).getViewport().getView();
    }

    /**
     * Reads the stored lists and runs each item's query off the Swing thread, then builds the tabs.
     */
    public class LoadListsTask extends SwingWorker<List<XmlMyList>, Void> {

        private final Map<XmlMyListItem, List<Object[]>> results = new HashMap<XmlMyListItem, List<Object[]>>();

        @Override
        protected List<XmlMyList> doInBackground() throws IOException {
            List<XmlMyList> loaded = DatabaseLocal.loadLists(listType);
            DatabaseDefinitions definitions = getDatabaseDefinitions();
            for (XmlMyList list : loaded) {
                for (XmlMyListItem item : list.Item) {
                    results.put(item, definitions == null ? null : query(definitions, list, item));
                }
            }
            return loaded;
        }

        private List<Object[]> query(DatabaseDefinitions definitions, XmlMyList list, XmlMyListItem item) {
            try (PreparedStatement statement = definitions.getConnection().prepareStatement(assembleQuery(list, item))) {
                statement.setString(1, item.Ticker);
                statement.setString(2, item.Exchange);
                List<Object[]> rows = new ArrayList<Object[]>();
                try (ResultSet result = statement.executeQuery()) {
                    while (result.next()) {
                        Object[] row = new Object[result.getMetaData().getColumnCount()];
                        for (int column = 0; column < row.length; column++) {
                            row[column] = result.getObject(column + 1);
                        }
                        rows.add(row);
                    }
                }
                return rows;
            } catch (SQLException ex) {
                IssueTracker.reportIssue(IssueTrackerConstants.MyPriority.Minor, ex);
                return null;
            }
        }

        @Override
        protected void done() {
            List<XmlMyList> loaded;
            try {
                loaded = get();
            } catch (InterruptedException | ExecutionException ex) {
                IssueTracker.reportIssue(IssueTrackerConstants.MyPriority.Major, ex);
                return;
            }
            int selected = tabbedPane.getSelectedIndex();
            tabbedPane.removeAll();
            for (XmlMyList list : loaded) {
                String[] header = list.Header.split(",");
                for (int column = 0; column < header.length; column++) {
                    DatabaseDefinitions.DatabaseName name = DatabaseDefinitions.DatabaseName.toEnum(header[column].trim());
                    header[column] = name == null ? header[column].trim() : name.getDescription();
                }
                MyTableModel model = createTableModel(header);
                for (XmlMyListItem item : list.Item) {
                    List<Object[]> rows = results.get(item);
                    if (rows != null) {
                        for (Object[] row : rows) {
                            model.addRow(row);
                        }
                    }
                    validateQueryResult(model, item, rows == null ? null : rows.size());
                    loadingListItem(model, item, rows);
                }
                tabbedPane.addTab(list.Name, new JScrollPane(new MyTable(model)));
            }
            lists = loaded;
            for (int tab = 0; tab < tabbedPane.getTabCount(); tab++) {
                loadingList(getTable(tab));
            }
            if (selected >= 0 && selected < tabbedPane.getTabCount()) {
                tabbedPane.setSelectedIndex(selected);
            }
            reportRowCounts(tabbedPane);
            CentralLookup.getDefault().generalFirePropertyChange(getEventType());
        }
    }
}
