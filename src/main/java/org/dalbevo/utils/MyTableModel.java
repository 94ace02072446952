package org.dalbevo.utils;

import javax.swing.table.DefaultTableModel;

import org.dalbevo.database.DatabaseDefinitions;

/**
 * The rows of a stored list, one column for each column of its header, titled with the column's
 * description.
 */
public class MyTableModel extends DefaultTableModel {

    private final DatabaseDefinitions definitions;

    /**
     * @param definitions the database the rows come from, null while there is none
     */
    public MyTableModel(Object[][] data, String[] headerDescription, DatabaseDefinitions definitions) {
        super(data, headerDescription);
        this.definitions = definitions;
    }

    /**
     * The index of the column, or null when the header lacks it.
     */
    public Integer getColumnByName(DatabaseDefinitions.DatabaseName name) {
        for (int column = 0; column < getColumnCount(); column++) {
            if (name.getDescription().equals(getColumnName(column))) {
                return column;
            }
        }
        return null;
    }

    /**
     * A database column sorts by the class of its values.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (definitions != null) {
            for (DatabaseDefinitions.DatabaseName name : DatabaseDefinitions.DatabaseName.values()) {
                if (!name.isNotSearchable() && name.getDescription().equals(getColumnName(columnIndex))) {
                    return definitions.getColumnClass(name);
                }
            }
        }
        return super.getColumnClass(columnIndex);
    }

    /**
     * Tells the table that stocks were added, so that it shows and sorts them anew.
     */
    public void fireAddedStocksEvent() {
        fireTableDataChanged();
    }
}
