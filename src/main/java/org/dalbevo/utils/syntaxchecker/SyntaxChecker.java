package org.dalbevo.utils.syntaxchecker;

import java.util.HashSet;
import java.util.Set;

/**
 * Checks a header the user typed: a comma-separated list of column names that are not yet in the
 * default header. The names are handed to {@link #foundHeaderColumn}; the parse ends with
 * {@link #syntaxOk} or with {@link #syntaxError} and the reason.
 */
public abstract class SyntaxChecker {

    public abstract void foundHeaderColumn(String headerName);

    public abstract void syntaxError(String error);

    public abstract void syntaxOk();

    /**
     * @param defaultHeader the columns every list has
     * @param header the columns the user typed
     * @param search a screen's search condition; a list of alerts has none
     */
    public void parse(String defaultHeader, String header, String search) {
        Set<String> columns = new HashSet<String>();
        for (String column : defaultHeader.split(",")) {
            columns.add(column.trim());
        }
        if (!header.trim().isEmpty()) {
            for (String column : header.split(",", -1)) {
                String name = column.trim();
                if (name.isEmpty()) {
                    syntaxError("A column name is missing.");
                    return;
                }
                if (!name.matches("[A-Za-z][A-Za-z0-9]*")) {
                    syntaxError("'" + name + "' is not a column name.");
                    return;
                }
                if (!columns.add(name)) {
                    syntaxError("Column '" + name + "' is already in the header.");
                    return;
                }
                foundHeaderColumn(name);
            }
        }
        syntaxOk();
    }
}
