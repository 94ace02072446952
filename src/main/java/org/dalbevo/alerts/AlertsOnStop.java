package org.dalbevo.alerts;

import javax.swing.SwingUtilities;

import org.openide.modules.OnStop;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

// runs when the application stops and shuts down the alerts window
@OnStop
public class AlertsOnStop implements Runnable {    
    @Override
    public void run() {
        // Window-system calls belong on the Swing event thread, so the lookup and shutdown are
        // queued there instead of running on the stopping thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {            
                // An ID mismatch returns null, silently skipping shutdown.
                TopComponent topComponent = WindowManager.getDefault().findTopComponent("AlertsTopComponent");            
                if (topComponent != null) { // null when the alerts window was never opened
                    ((AlertsTopComponent) topComponent).shutdown();
                } 
            }
        });

    }   
}
