package org.dalbevo.utils;

import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComboBox;

import org.dalbevo.databaselocal.DatabaseTag;

/**
 * A choice of database columns in groups: each group's title, then its columns by description.
 */
public class MyComboBox extends JComboBox<Object> {

    private static class Column {

        private final String description;
        private final DatabaseTag tag;

        Column(String description, DatabaseTag tag) {
            this.description = description;
            this.tag = tag;
        }

        @Override
        public String toString() {
            return "    " + description;
        }
    }

    public void addGroup(String group) {
        addItem(group);
    }

    public void addGroupItems(Map<String, DatabaseTag> items) {
        for (Map.Entry<String, DatabaseTag> item : new TreeMap<String, DatabaseTag>(items).entrySet()) {
            addItem(new Column(item.getKey(), item.getValue()));
        }
    }

    /**
     * The chosen column, or null when a group's title or nothing is chosen.
     */
    public DatabaseTag getItem() {
        Object selected = getSelectedItem();
        return selected instanceof Column ? ((Column) selected).tag : null;
    }
}
