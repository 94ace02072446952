package org.dalbevo.statusbar;

import org.openide.awt.StatusDisplayer;

/**
 * Shows texts in the platform's status bar.
 */
public class NotifyStatusbar {

    private NotifyStatusbar() {
    }

    public static void displayText(String text) {
        StatusDisplayer.getDefault().setStatusText(text);
    }
}
