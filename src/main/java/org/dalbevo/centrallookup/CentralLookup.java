package org.dalbevo.centrallookup;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

/**
 * The one lookup of the whole program, through which its windows hand events to each other, and the
 * channel of its general events: property changes named by a string such as "EVENT_ALERTS_LOADED".
 */
public class CentralLookup extends AbstractLookup {

    private static final CentralLookup DEFAULT = new CentralLookup(new InstanceContent());
    private final InstanceContent content;
    private final PropertyChangeSupport generalSupport = new PropertyChangeSupport(this);

    private CentralLookup(InstanceContent content) {
        super(content);
        this.content = content;
    }

    public static CentralLookup getDefault() {
        return DEFAULT;
    }

    public void add(Object instance) {
        content.add(instance);
    }

    /**
     * Removes every instance of the given class from the lookup.
     */
    public void removeAll(Class<?> clazz) {
        for (Object instance : new ArrayList<Object>(lookupAll(clazz))) {
            content.remove(instance);
        }
    }

    public void generalAddPropertyChangeListener(PropertyChangeListener listener) {
        generalSupport.addPropertyChangeListener(listener);
    }

    public void generalRemovePropertyChangeListener(PropertyChangeListener listener) {
        generalSupport.removePropertyChangeListener(listener);
    }

    /**
     * Tells every general listener that the named event happened.
     */
    public void generalFirePropertyChange(String event) {
        generalSupport.firePropertyChange(event, null, null);
    }
}
