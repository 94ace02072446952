package org.dalbevo.databaselocal;

public class DatabaseLocalConstants {

    /**
     * The kinds of stored list; the lists of each kind are kept in one file.
     */
    public static enum ListType {

        ALERTS
    }

    private DatabaseLocalConstants() {
    }
}
