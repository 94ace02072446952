/*
 * Runs SyntaxChecker through an anonymous subclass that records every found column in order and
 * keeps the last outcome, "ok" or the error text, in result.
 */
package org.dalbevo.utils.syntaxchecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class SyntaxCheckerTest {

    /**
     * Not cleared between parses unless a test does so itself.
     */
    private final List<String> found = new ArrayList<String>();
    private String result;
    private final SyntaxChecker checker = new SyntaxChecker() {

        @Override
        public void foundHeaderColumn(String headerName) {
            found.add(headerName);
        }

        @Override
        public void syntaxError(String error) {
            result = error;
        }

        @Override
        public void syntaxOk() {
            result = "ok";
        }
    };

    @Test
    public void columnsAreFoundInOrderAndAnEmptyHeaderIsOk() {
        // Spaces around the names are trimmed, and the names arrive in the order typed.
        checker.parse("Symbol,Exchange", " Revenue , DividendYield", "");
        assertEquals(Arrays.asList("Revenue", "DividendYield"), found);
        assertEquals("ok", result);
        found.clear();
        // A blank header reports no columns and still ends with syntaxOk.
        checker.parse("Symbol,Exchange", " ", "");
        assertEquals("ok", result);
        assertTrue(found.isEmpty());
    }

    @Test
    public void malformedHeadersAreSyntaxErrors() {
        // Each header breaks one rule: a trailing or leading comma leaves an empty name, a space
        // or a leading digit breaks a name, and Revenue appears twice.
        for (String header : new String[]{"Revenue,", ",Revenue", "Price Earnings", "1Revenue", "Revenue,Revenue"}) {
            // Cleared before each parse, so a result left by the previous header cannot pass the
            // checks.
            result = null;
            checker.parse("Symbol,Exchange", header, "");
            assertNotNull(header, result);
            assertNotEquals(header, "ok", result);
        }
    }
}
