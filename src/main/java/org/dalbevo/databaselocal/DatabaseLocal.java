/*
 * Loads and saves lists of XmlMyList, each with its XmlMyListItem children, in one XML file per
 * list type, mapping every public field to an attribute by reflection. loadLists walks root, list
 * elements and item elements, filling objects through read. storeLists builds the same three-level
 * tree through write and serializes it with indentation. Dates go out as ISO-8601 instants and
 * come back through Instant.parse, so write and read must keep the same format.
 */
package org.dalbevo.databaselocal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.openide.modules.Places;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The user's stored lists. The lists of one type are kept in one XML file, "dalbevo/alerts.xml"
 * for the alerts, in the user directory; each public field of a list or item is an attribute of its
 * element. A user with no such file gets the default lists that ship beside this class.
 */
public class DatabaseLocal {

    private DatabaseLocal() {
    }

    /**
     * Lowercased in the root locale so that a user locale such as Turkish cannot change the
     * letters of the file name.
     */
    private static String fileName(DatabaseLocalConstants.ListType type) {
        return type.name().toLowerCase(Locale.ROOT) + ".xml";
    }

    public static File getFile(DatabaseLocalConstants.ListType type) {
        return new File(Places.getUserDirectory(), "dalbevo/" + fileName(type));
    }

    /**
     * Reads the user's file when it exists, or else the bundled resource of the same name. Parser
     * setup and parse errors are rethrown as IOException.
     */
    public static List<XmlMyList> loadLists(DatabaseLocalConstants.ListType type) throws IOException {
        File file = getFile(type);
        try (InputStream in = file.exists() ? new FileInputStream(file)
                : DatabaseLocal.class.getResourceAsStream(fileName(type))) {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            List<XmlMyList> lists = new ArrayList<XmlMyList>();
            // Element names are not checked: every child element of the root becomes a list, and
            // every child element of a list becomes an item, in document order.
            for (Element listElement : children(document.getDocumentElement())) {
                XmlMyList list = new XmlMyList();
                // read sets only String, Double and Date fields, so the Item list that XmlMyList
                // creates stays in place for the items added below.
                read(listElement, list);
                for (Element itemElement : children(listElement)) {
                    XmlMyListItem item = new XmlMyListItem();
                    read(itemElement, item);
                    list.Item.add(item);
                }
                lists.add(list);
            }
            return lists;
        } catch (ParserConfigurationException | SAXException ex) {
            throw new IOException(ex);
        }
    }

    public static void storeLists(DatabaseLocalConstants.ListType type, List<XmlMyList> lists) throws IOException {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement("MyLists");
            document.appendChild(root);
            for (XmlMyList list : lists) {
                Element listElement = write(root, "MyList", list);
                for (XmlMyListItem item : list.Item) {
                    write(listElement, "Item", item);
                }
            }
            File file = getFile(type);
            // Creates the directory so the file can be written on the first save.
            file.getParentFile().mkdirs();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(document), new StreamResult(file));
        } catch (ParserConfigurationException | TransformerException ex) {
            throw new IOException(ex);
        }
    }

    /**
     * getFirstChild and getNextSibling also return text nodes, such as the indentation whitespace
     * storeLists writes, so only elements are kept.
     */
    private static List<Element> children(Element parent) {
        List<Element> elements = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elements.add((Element) node);
            }
        }
        return elements;
    }

    /**
     * Null values fail the instanceof tests and are left out, as is any other type, such as the
     * Item list. The caller therefore writes the items itself. A Double of 12.5 becomes the
     * attribute "12.5".
     */
    private static Element write(Element parent, String tag, Object object) {
        Element element = parent.getOwnerDocument().createElement(tag);
        try {
            for (Field field : object.getClass().getFields()) {
                Object value = field.get(object);
                if (value instanceof Date) {
                    element.setAttribute(field.getName(), ((Date) value).toInstant().toString());
                } else if (value instanceof String || value instanceof Double) {
                    element.setAttribute(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
        parent.appendChild(element);
        return element;
    }

    /**
     * Only attributes that are present are applied, so a missing one leaves the field null. Text
     * that is not a valid instant or number throws DateTimeParseException or NumberFormatException
     * out of loadLists.
     */
    private static void read(Element element, Object object) {
        try {
            for (Field field : object.getClass().getFields()) {
                if (!element.hasAttribute(field.getName())) {
                    continue;
                }
                String text = element.getAttribute(field.getName());
                if (field.getType() == Date.class) {
                    field.set(object, Date.from(Instant.parse(text)));
                } else if (field.getType() == Double.class) {
                    field.set(object, Double.valueOf(text));
                } else if (field.getType() == String.class) {
                    field.set(object, text);
                }
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
