package org.dalbevo.databaselocal;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored list: its settings, the comma-separated names of its columns, and its items.
 */
public class XmlMyList {

    public String Name;
    public String Author;
    public String Email;
    public String Header;
    public List<XmlMyListItem> Item = new ArrayList<XmlMyListItem>();
}
