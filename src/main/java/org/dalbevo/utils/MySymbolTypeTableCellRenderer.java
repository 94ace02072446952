package org.dalbevo.utils;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a symbol's type centered in its cell.
 */
public class MySymbolTypeTableCellRenderer extends DefaultTableCellRenderer {

    public MySymbolTypeTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }
}
