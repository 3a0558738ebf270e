/*
 * Reads graph labels from an XML element on top of what the base loader reads. The base class
 * handles the element first; then each direct child whose name matches a name built by decode has
 * its text split into a list, and that list is handed to the graph as its labels.
 */
package com.torrerio.jetchart;

import java.io.IOException;
import java.util.Enumeration;

import nanoxml.XMLElement;

class GraphLabelLoader extends GraphLoader {

    /**
     * The same Graph given to the base constructor, kept here so load can set labels on it.
     */
    Graph graph;

    GraphLabelLoader(Graph graph) {
        super(graph);
        this.graph = graph;
    }

    void load(XMLElement element) throws IOException {
        // The base loader runs first, so labels set below replace any it may have set.
        super.load(element);
        Enumeration elements = element.enumerateChildren();
        while (elements.hasMoreElements()) {
            // Only direct children are visited, and the parameter is reused to hold each child.
            element = (XMLElement)elements.nextElement();
            if (element.getName().equals(decode(""))) {

                // Each matching child calls setLabels again, so with duplicate children the last
                // one's list is kept.
                String labels[] = splitList(element.getContent());
                // Replace the labels.
                graph.setLabels(labels);
            }
        }
    }

    protected void finalize() throws Throwable {
        graph = null;
        super.finalize();
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        // Each char is XORed with a key picked by its index modulo 5, so the keys repeat every
        // five characters; an index of 7 uses the case-2 key.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
