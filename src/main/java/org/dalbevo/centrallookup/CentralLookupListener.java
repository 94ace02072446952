package org.dalbevo.centrallookup;

import java.util.Collection;

import org.openide.util.Lookup;
import org.openide.util.LookupListener;

/**
 * Follows one class of event in the {@link CentralLookup} and tells its listener when such an
 * instance is added.
 */
public class CentralLookupListener<T> {

    private final LookupListener listener;
    private final Lookup.Result<T> result;

    public CentralLookupListener(LookupListener listener, Class<T> eventClass) {
        this.listener = listener;
        this.result = CentralLookup.getDefault().lookupResult(eventClass);
    }

    /**
     * The instances of the followed class now in the lookup.
     */
    public Collection<? extends T> allInstances() {
        return result.allInstances();
    }

    /**
     * Attaches the listener; attaching it again does not make it hear an event twice.
     */
    public void removeAndAttachListener() {
        result.removeLookupListener(listener);
        result.addLookupListener(listener);
        // the result reports changes only once it has been asked for its instances
        result.allInstances();
    }
}
