/*
 * Checks that loading a description sets the labels it lists and that paint places them where
 * expected, read back from the SVG text elements.
 */
package com.torrerio.jetchart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;

public class GraphLabelLoaderTest {

    @Test
    public void loadSetsTheListedLabelsWhichAreDrawn() throws Exception {
        Graph graph = new Graph();
        graph.setSize(400, 300);
        graph.load(new StringReader("<graph><>Jan, Feb\n,Mar</></graph>"));
        String svg = graph.toSVG();
        // Three labels over x 40..390 centre at 40 + 350 * (2i + 1) / 6, which gives 98, 215 and
        // 331.
        assertTrue(svg, svg.matches("(?s).*<text x=\"98\" y=\"\\d+\" text-anchor=\"middle\"[^>]*>Jan</text>\n"
                + "<text x=\"215\" [^>]*>Feb</text>\n<text x=\"331\" [^>]*>Mar</text>.*"));

        graph.setVertical(true);
        svg = graph.toSVG();
        // Vertical labels end 5 pixels left of the area, at x 35.
        assertTrue(svg, svg.matches("(?s).*<text x=\"35\" y=\"\\d+\" text-anchor=\"end\"[^>]*>Feb</text>.*"));

        // Without the element the labels stay; an empty list gives none.
        graph.load(new StringReader("<graph><other>x</other></graph>"));
        assertTrue(graph.toSVG().contains(">Feb</text>"));
        graph.load(new StringReader("<graph><></></graph>"));
        assertFalse(graph.toSVG().contains("<text"));
    }
}
