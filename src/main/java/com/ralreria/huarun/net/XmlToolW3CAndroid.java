package com.ralreria.huarun.net;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Maps beans to and from the server's XML with the W3C DOM, by field name.
 * <p>
 * toXml: the root element is the bean's simple class name (XmlNetDataTransferWork renames it to
 * the request's head), one child per field with its value as text; a null field gives an empty
 * element. No XML declaration is written.
 * <p>
 * toBean: every field (private and inherited ones too) is read from the root's direct child of
 * the same name; other elements are ignored. A list field reads every element child of its
 * container element as one item, whatever the item's tag. A field of another bean type is
 * filled from its element the same way.
 */
public class XmlToolW3CAndroid {
    private static final String TAG = XmlToolW3CAndroid.class.getSimpleName();
    private static XmlToolW3CAndroid instance;

    private XmlToolW3CAndroid() {
    }

    public static synchronized XmlToolW3CAndroid getInstance() {
        if (instance == null) {
            instance = new XmlToolW3CAndroid();
        }
        return instance;
    }

    public String toXml(Object bean) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement(bean.getClass().getSimpleName());
            document.appendChild(root);
            for (Field field : fields(bean.getClass())) {
                Element child = document.createElement(field.getName());
                Object value = field.get(bean);
                if (value != null) {
                    child.setTextContent(String.valueOf(value));
                }
                root.appendChild(child);
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Object toBean(InputStream xml, Class<?> cls) {
        return toBean(xml, cls, null);
    }

    /**
     * @param nodeName the element to read the bean from; null reads the document's root element
     * @return the bean, or null when the XML can't be read into it
     */
    public Object toBean(InputStream xml, Class<?> cls, String nodeName) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
            Element element = nodeName == null ? document.getDocumentElement()
                    : (Element) document.getElementsByTagName(nodeName).item(0);
            return element == null ? null : fill(element, cls);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    private Object fill(Element element, Class<?> cls) throws Exception {
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        for (Field field : fields(cls)) {
            Element child = child(element, field.getName());
            if (child == null) {
                continue;
            }
            Object value = value(child, field.getType(), field.getGenericType());
            if (value != null) {
                field.set(bean, value);
            }
        }
        return bean;
    }

    /**
     * The element's content as the given type; null for an empty number or boolean.
     */
    private Object value(Element element, Class<?> type, Type genericType) throws Exception {
        String text = element.getTextContent();
        if (type == String.class) {
            return text;
        }
        if (List.class.isAssignableFrom(type)) {
            Type itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<Object>();
            NodeList items = element.getChildNodes();
            for (int i = 0; i < items.getLength(); i++) {
                if (items.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    list.add(value((Element) items.item(i), (Class<?>) itemType, itemType));
                }
            }
            return list;
        }
        text = text.trim();
        if (type == int.class || type == Integer.class) {
            return text.isEmpty() ? null : Integer.valueOf(text);
        }
        if (type == long.class || type == Long.class) {
            return text.isEmpty() ? null : Long.valueOf(text);
        }
        if (type == double.class || type == Double.class) {
            return text.isEmpty() ? null : Double.valueOf(text);
        }
        if (type == boolean.class || type == Boolean.class) {
            return text.isEmpty() ? null : Boolean.valueOf(text);
        }
        return fill(element, type);
    }

    private static Element child(Element parent, String name) {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
                return (Element) node;
            }
        }
        return null;
    }

    /**
     * Instance fields of cls and its superclasses, made accessible.
     */
    private static List<Field> fields(Class<?> cls) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
