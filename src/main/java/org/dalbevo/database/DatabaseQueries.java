package org.dalbevo.database;

import org.dalbevo.databaselocal.XmlMyListItem;

/**
 * The queries on the market database.
 */
public class DatabaseQueries {

    private DatabaseQueries() {
    }

    /**
     * The query for the row of one symbol. Its two parameters are the item's symbol and exchange,
     * in that order, bound by whoever runs it.
     * @param item the list item whose symbol is read
     * @param select the select list, from MyListManager.replaceWithDatabaseNames
     */
    public static String loadSymbolQuery(XmlMyListItem item, String select) {
        return "SELECT " + select + " FROM Market WHERE Symbol = ? AND Exchange = ?";
    }
}
