package com.torrerio.jetchart;

import java.io.IOException;
import java.util.StringTokenizer;

import nanoxml.XMLElement;

// Loads a graph description into a graph.
class GraphLoader {

    Graph graph;

    GraphLoader(Graph graph) {
        this.graph = graph;
    }

    // The base step: the graph holds nothing else that a description sets.
    void load(XMLElement element) throws IOException {
    }

    // Splits a comma-separated list into trimmed labels.
    String[] splitList(String list) {
        // StringTokenizer skips empty items, so "a,,b" gives two labels and an empty string gives
        // none. Trimming removes spaces and newlines around each name.
        StringTokenizer tokens = new StringTokenizer(list, ",");
        String labels[] = new String[tokens.countTokens()];
        for (int i = 0; i < labels.length; i++)
            labels[i] = tokens.nextToken().trim();
        return labels;
    }
}
