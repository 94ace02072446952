package org.dalbevo.utils;

import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * The table of a stored list; its rows can be dragged out.
 */
public class MyTable extends JXTable {

    public MyTable(TableModel model) {
        super(model);
        setDragEnabled(true);
    }
}
