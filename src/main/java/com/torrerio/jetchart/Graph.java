/*
 * Paints a chart panel: a white background, the target lines of its single graph set, and the
 * category labels, with one paint pass serving both raster images and SVG. The 3D and vertical
 * flags, set before painting, decide the plotting area and where labels go. Paint has the graph
 * set place every target line in that area before any line is drawn. toSVG opens the shared static
 * SVGRecorder buffer and paints into a throwaway image so each recording call lands in the buffer,
 * then closes the buffer again.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;

import nanoxml.XMLElement;

public class Graph extends Panel {
    // A graph with its primary graph set, its target lines and its labels.

    // 3D mode on.
    boolean enabled3D;

    // A vertical graph.
    boolean vertical;

    // The 3D skew.
    Skew skew = new Skew();

    // The depth step of a vertical / horizontal graph.
    int verticalDepth = 10;
    int horizontalDepth = 10;

    private GraphSet graphSet;

    // The category labels.
    private String labels[] = {};

    public Graph() {
        setBackground(Color.white);
        graphSet = new GraphSet(this);
    }

    public GraphSet getGraphSet() {
        return graphSet;
    }

    public void set3DEnabled(boolean enabled3D) {
        this.enabled3D = enabled3D;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setLabels(String labels[]) {
        this.labels = labels;
    }

    // Reads a graph description.
    public void load(Reader reader) throws IOException {
        XMLElement element = new XMLElement();
        element.parseFromReader(reader);
        new GraphLabelLoader(this).load(element);
    }

    public void paint(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());

        // The plotting area leaves room for the labels and the 3D depth.
        int depth = enabled3D ? (vertical ? verticalDepth : horizontalDepth) * skew.getSteps() : 0;
        int left = 40;
        int top = 10 + depth;
        int right = getWidth() - 10 - depth;
        int bottom = getHeight() - 40;
        graphSet.placeTargetLines(left, top, right, bottom);

        // Only BEHIND lines are drawn here, before the labels, so labels and texts paint over
        // them.
        Enumeration lines = graphSet.targetLines.elements();
        if (TargetLine.position == TargetLine.BEHIND)
            while (lines.hasMoreElements())
                ((TargetLine) lines.nextElement()).paintLine(g);

        // Draw the labels, each in the middle of its slot.
        g.setColor(Color.black);
        FontMetrics fm = g.getFontMetrics();
        for (int i = 0; i < labels.length; i++) {
            if (!vertical) {
                // Slot i spans i/n to (i+1)/n of the width, so its middle is (2i+1)/(2n); with 3
                // labels over 40..390 the first sits at 40 + 350 / 6 = 98, integer division
                // truncating.
                int x = left + (right - left) * (2 * i + 1) / (2 * labels.length);
                int y = bottom + 5 + fm.getAscent();
                g.drawString(labels[i], x - fm.stringWidth(labels[i]) / 2, y);
                // Recording runs on every paint but only adds text while toSVG has a buffer open.
                SVGRecorder.middleText(labels[i], x, y, g.getFont(), Color.black);
            } else {
                int y = top + (bottom - top) * (2 * i + 1) / (2 * labels.length) + fm.getAscent() / 2;
                g.drawString(labels[i], left - 5 - fm.stringWidth(labels[i]), y);
                SVGRecorder.endText(labels[i], left - 5, y, g.getFont(), Color.black);
            }
        }

        lines = graphSet.targetLines.elements();
        while (lines.hasMoreElements()) {
            TargetLine line = (TargetLine) lines.nextElement();
            if (TargetLine.position == TargetLine.FRONT)
                line.paintOffset(g);
            // Texts come last for every line, after any FRONT offset drawing, whatever the
            // position.
            line.paintText(g);
        }
    }

    // The graph as an SVG document.
    public String toSVG() {
        SVGRecorder.svg = new StringBuffer();
        // The size comes from the panel, so setSize must have given a non-zero size, since
        // BufferedImage rejects zero dimensions.
        Graphics g = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics();
        paint(g);
        g.dispose();
        String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\""
                + getWidth() + "\" height=\"" + getHeight() + "\">\n" + SVGRecorder.svg + "</svg>\n";
        // Back to null so later raster paints record nothing.
        SVGRecorder.svg = null;
        return svg;
    }
}
