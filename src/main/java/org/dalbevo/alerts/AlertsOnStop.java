package org.dalbevo.alerts;

import org.openide.modules.OnStop;
import org.openide.util.Mutex;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

// runs when the application stops and shuts down the alerts window
@OnStop
public class AlertsOnStop implements Runnable {    
    @Override
    public void run() {
        // Window-system calls belong on the Swing event thread, so the lookup and shutdown run
        // there, and the stopping thread waits for them before the application exits.
        Mutex.EVENT.readAccess(new Mutex.Action<Void>() {
            @Override
            public Void run() {            
                // An ID mismatch returns null, silently skipping shutdown.
                TopComponent topComponent = WindowManager.getDefault().findTopComponent("AlertsTopComponent");            
                if (topComponent != null) { // null when the alerts window was never opened
                    ((AlertsTopComponent) topComponent).shutdown();
                } 
                return null;
            }
        });

    }   
}
