/*
 * Exports selected rows as text only by copying, so the table's rows stay in place after a drag.
 */
package org.dalbevo.utils;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.dalbevo.database.DatabaseDefinitions;

/**
 * Drags the symbols of a table's selected rows out as text, one a line.
 */
public class TablesDragTransferHandler extends TransferHandler {

    @Override
    public int getSourceActions(JComponent component) {
        return COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent component) {
        // Only MyTable components backed by a MyTableModel may use this handler; any other
        // component fails the cast.
        MyTable table = (MyTable) component;
        MyTableModel model = (MyTableModel) table.getModel();
        Integer column = model.getColumnByName(DatabaseDefinitions.DatabaseName.Symbol);
        if (column == null || table.getSelectedRowCount() == 0) {
            // Returning null exports nothing, both when the model has no Symbol column and when no
            // row is selected.
            return null;
        }
        StringBuilder symbols = new StringBuilder();
        for (int row : table.getSelectedRows()) {
            // Separators go only between entries, so rows BBB and ZZZ give "BBB\nZZZ" with no
            // trailing newline.
            if (symbols.length() > 0) {
                symbols.append('\n');
            }
            // Selected rows are view indexes; after sorting, view row 0 may be model row 3, so
            // each index is converted before the model is read.
            symbols.append(model.getValueAt(table.convertRowIndexToModel(row), column));
        }
        return new StringSelection(symbols.toString());
    }
}
