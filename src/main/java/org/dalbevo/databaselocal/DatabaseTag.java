package org.dalbevo.databaselocal;

/**
 * A database column as the column picker offers it.
 */
public class DatabaseTag {

    /**
     * The name a list header uses for the column.
     */
    public String FinancialName;
}
