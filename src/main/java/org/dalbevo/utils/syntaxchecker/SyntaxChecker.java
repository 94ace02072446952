package org.dalbevo.utils.syntaxchecker;

import java.util.HashSet;
import java.util.Set;

/**
 * Checks a header the user typed: a comma-separated list of column names, each given once. The
 * names are handed to {@link #foundHeaderColumn}, whose caller judges whether they are known; the
 * parse ends with {@link #syntaxOk} or with {@link #syntaxError} and the reason.
 */
public abstract class SyntaxChecker {

    public abstract void foundHeaderColumn(String headerName);

    public abstract void syntaxError(String error);

    public abstract void syntaxOk();

    /**
     * @param defaultHeader the columns every list has, which the user's header follows
     * @param header the columns the user typed
     * @param search a screen's search condition; a list of alerts has none
     */
    public void parse(String defaultHeader, String header, String search) {
        Set<String> columns = new HashSet<String>();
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
                    syntaxError("Column '" + name + "' is given twice.");
                    return;
                }
                foundHeaderColumn(name);
            }
        }
        syntaxOk();
    }
}
