/*
 * Renders a cell with the default renderer's text and colours, then sets or clears the icon
 * according to whether the value has visible text.
 */
package org.dalbevo.utils;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the icon beside a triggered alert's text, and nothing beside an empty cell.
 */
public class MyTriggeredTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * The icon shared by every non-blank cell this renderer paints.
     */
    private final ImageIcon icon;

    public MyTriggeredTableCellRenderer(ImageIcon icon) {
        this.icon = icon;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // One component paints every cell, so the icon is set on each call, null included;
        // otherwise a blank cell would keep the icon of the cell painted before it.
        // Whitespace-only text such as " " counts as blank.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setIcon(value == null || value.toString().trim().isEmpty() ? null : icon);
        return this;
    }
}
