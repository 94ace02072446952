/*
 * Looks up the alerts package's localized strings through NbBundle, each method returning the
 * message stored under the key matching its own name.
 */
package org.dalbevo.alerts;

import org.openide.util.NbBundle;

class Bundle {
    static String CTL_AlertsAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_AlertsAction");
    }

    static String CTL_AlertsTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_AlertsTopComponent");
    }

    static String HINT_AlertsTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_AlertsTopComponent");
    }

    /**
     * Private so the class is never instantiated.
     */
    private Bundle() {}
}
