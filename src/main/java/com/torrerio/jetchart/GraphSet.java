/*
 * Holds a graph's value scale and target lines, and turns each line's value into end points inside
 * the plotting area that the graph passes in. Lines are kept in the order they were added, which
 * is the order they are painted.
 */
package com.torrerio.jetchart;

import java.util.Enumeration;
import java.util.Vector;

public class GraphSet {
    // A set of values drawn on a graph, with its scale and target lines.

    Graph graph;

    private double minValue = 0;
    private double maxValue = 100;

    Vector targetLines = new Vector();

    GraphSet(Graph graph) {
        this.graph = graph;
    }

    public void setScale(double minValue, double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void addTargetLine(TargetLine line) {
        line.graphSet = this;
        targetLines.addElement(line);
    }

    // Places each target line at its value in the plotting area.
    void placeTargetLines(int left, int top, int right, int bottom) {
        Enumeration lines = targetLines.elements();
        while (lines.hasMoreElements()) {
            TargetLine line = (TargetLine) lines.nextElement();
            // The fraction is not clamped, so values outside the scale land outside the area, and
            // the two scale ends must differ; with 0..100, value 50 over rows 10..260 gives y =
            // 260 - round(0.5 * 250) = 135, counted up from the bottom.
            double part = (line.value - minValue) / (maxValue - minValue);
            if (!graph.vertical) {
                int y = bottom - (int) Math.round(part * (bottom - top));
                line.start.setLocation(left, y);
                line.end.setLocation(right, y);
            } else {
                int x = left + (int) Math.round(part * (right - left));
                line.start.setLocation(x, top);
                line.end.setLocation(x, bottom);
            }
        }
    }
}
