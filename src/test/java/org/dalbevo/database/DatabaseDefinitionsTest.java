/*
 * Checks TransactionType: only the four opening and limit types report isBuy, and each type
 * converts to its name and back to the same constant. A closing type accepts only its own opening
 * type, a limit accepts none, and an empty or unknown name converts to null.
 */
package org.dalbevo.database;

import java.util.EnumSet;

import org.dalbevo.database.DatabaseDefinitions.TransactionType;
import org.junit.Test;

import static org.dalbevo.database.DatabaseDefinitions.TransactionType.*;
import static org.junit.Assert.*;

public class DatabaseDefinitionsTest {

    @Test
    public void openingTypesAndLimitsStandAloneAndClosingTypesNameTheirOpening() {
        for (TransactionType type : TransactionType.values()) {
            // The type's name is the failure message, so a wrong type is named in the report.
            assertEquals(type.toString(), EnumSet.of(BuyLong, SellShort, LowerLimit, UpperLimit).contains(type), type.isBuy());
            assertSame(type, TransactionType.toEnum(type.toString()));
        }
        assertTrue(StopLong.isBuyTransaction("BuyLong"));
        // BuyShort and StopShort both close SellShort, StopLong closes BuyLong, and UpperLimit
        // closes nothing.
        assertTrue(BuyShort.isBuyTransaction("SellShort"));
        assertTrue(StopShort.isBuyTransaction("SellShort"));
        assertFalse(StopShort.isBuyTransaction("BuyLong"));
        assertFalse(SellLong.isBuyTransaction("SellShort"));
        assertFalse(UpperLimit.isBuyTransaction("BuyLong"));
        assertNull(TransactionType.toEnum(""));
        assertNull(DatabaseDefinitions.DatabaseName.toEnum("Foo"));
    }
}
