/*
 * Holds the settings of a reference line across a graph and paints it onto an AWT Graphics,
 * sending each shape and label to SVGRecorder as it goes. start and end must hold the line's ends
 * and graphSet must be set before painting, because all three paint methods read them along with
 * graphSet.graph for its orientation, 3D flag, depth and skew. paintLine and paintOffset draw the
 * line itself, either flat or with a 3D depth equal to the depth times the skew steps. paintText
 * places the optional label according to textPosition, and uses a rotated image when the graph is
 * vertical.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * The constructor sets start and end to the origin, and every paint method reads them as the
 * line's two ends.
 */
public class TargetLine {
    // Defines a line that shows an important value.

    // Defines the position where the label is drawn.

    public static final int ABOVE_CENTER = 0;
    /**
     * On a vertical graph paintText turns these sideways: ABOVE puts the label to the right of the
     * line and BELOW puts it to the left, while LEFT and RIGHT choose the start or end y.
     */
    public static final int ABOVE_LEFT = 1;
    public static final int ABOVE_RIGHT = 2;
    public static final int BELOW_CENTER = 3;
    public static final int BELOW_LEFT = 4;
    public static final int BELOW_RIGHT = 5;

    // Options for where the line is drawn (in front of or behind the graph.)
    public static final int FRONT = 0;
    /**
     * Values for the static position field; setPosition replaces any other value with FRONT.
     */
    public static final int BEHIND = 1;

    /**
     * Dereferenced in every paint method for its graph, so painting with a null graphSet throws a
     * NullPointerException.
     */
    GraphSet graphSet;

    double value;
    Color color = Color.red;
    private String text;

    // The color of the text
    private Color textColor = Color.black;

    // Line start
    Point start;

    // Line end
    Point end;

    // The font to display the text in
    private Font font;

    // Offset for 3D to apply.
    private int offset;

    // The position of the text.
    private int textPosition = ABOVE_CENTER;

    // The thickness of the line.
    private int thickness = 1;

    /**
     * Static, so one value is shared by every TargetLine and setPosition changes it for all of
     * them; its default of 0 equals FRONT.
     */
    static int position;

    public TargetLine() {
        start = new Point();
        end = new Point();
        font = new Font(decode(""), Font.PLAIN, 10);
    }

    public TargetLine(double value) {
        this();
        this.value = value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setThickness(int thickness) {
        // Zero and negative widths become 1, so thickness stays at least 1 and paintThickness gets
        // a positive value.
        if (thickness < 1)
            thickness = 1;

        this.thickness = thickness;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public static void setPosition(int position) {
        // An out-of-range value is not rejected; it is replaced by FRONT before it is stored.
        if (position < FRONT || position > BEHIND)
            position = FRONT;
        TargetLine.position = position;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(Color textColor) {
        this.textColor = textColor;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setTextPosition(int textPosition) {
        // Any value outside 0..5 is stored as ABOVE_CENTER.
        if (textPosition < ABOVE_CENTER || textPosition > BELOW_RIGHT)
            textPosition = ABOVE_CENTER;

        this.textPosition = textPosition;
    }

    /**
     * In 3D mode this outlines a parallelogram from the line to a copy shifted right and up by
     * offset, and thickness is ignored. Otherwise it draws a one-pixel line, and when
     * SVGRecorder.line returns false it also adds the extra thickness.
     */
    void paintLine(Graphics g) {

        g.setColor(color);

        Graph graph = graphSet.graph;
        int x1 = start.x;
        int x2 = end.x;
        int y1 = start.y;
        int y2 = end.y;

        boolean in3DMode = graph.enabled3D;
        boolean verticalGraph = graph.vertical;

        int skew = graph.skew.getSteps();

        // Depth times skew steps; with horizontalDepth 4 and 2 steps the offset is 8, so a line
        // from (10,50) to (110,50) gets a far edge from (18,42) to (118,42).
        offset = (verticalGraph ? graph.verticalDepth : graph.horizontalDepth) * skew;

        if (in3DMode) {
            // Draw the top of the rectangle.
            int x[] = {x1, x2, x2 + offset, x1 + offset};
            int y[] = {y1, y2, y2 - offset, y1 - offset};
            // The SVG polygon is recorded before the same outline is drawn on g.
            SVGRecorder.polygon(x, y, false, color);
            g.drawPolygon(x, y, 4);

        } else {

            // Draw the front line.
            if (SVGRecorder.line(x1, y1, x2, y2, thickness, color)) {
                g.drawLine(x1, y1, x2, y2);

            } else {
                g.drawLine(x1, y1, x2, y2);

                // Draw the remaining thickness.
                if (thickness > 1)
                    paintThickness(g);
            }
        }
    }

    void paintText(Graphics g) {

        // With no text nothing is drawn and nothing is recorded to SVG.
        if (text != null) {
            int textThickness = 0;
            // Outside 3D mode a thick line spreads half its width on each side, so the label is
            // pushed out by that half to clear it.
            if (!graphSet.graph.enabled3D && thickness > 1)
                textThickness = thickness / 2;

            int textX = 0;
            int textY = 0;

            // Metrics come from the default toolkit for the label font, not from g, and supply the
            // width, ascent and descent used below.
            FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);

            g.setColor(textColor);
            g.setFont(font);

            Graph graph = graphSet.graph;
            boolean verticalGraph = graph.vertical;

            if (!verticalGraph) {

                // Draw the string over or under the line.
                switch (textPosition) {
                    // default sits just above ABOVE_CENTER, so any unexpected value falls through
                    // to the centered placement.
                    default:
                    case ABOVE_CENTER:
                        // Centers the text on the line's midpoint: with x from 10 to 110 and a
                        // text width of 40, textX is 10 + 50 - 20 = 40.
                        textX = start.x + (end.x - start.x) / 2 - fm.stringWidth(text) / 2;
                        // The baseline is raised by the max descent plus 2 px plus the half
                        // thickness so that descenders clear the line: y 50, descent 3 and
                        // thickness 4 give 50 - 3 - 2 - 2 = 43.
                        textY = start.y - fm.getMaxDescent() - 2 - textThickness;
                        SVGRecorder.middleText(text, start.x + (end.x - start.x) / 2, textY, font, textColor);
                        break;

                    case ABOVE_LEFT:
                        textX = start.x + 5;
                        textY = start.y - fm.getMaxDescent() - 2 - textThickness;
                        SVGRecorder.startText(text, start.x, textY, font, textColor);
                        break;

                    case ABOVE_RIGHT:
                        textX = end.x - fm.stringWidth(text) - 5;
                        textY = start.y - fm.getMaxDescent() - 2 - textThickness;
                        SVGRecorder.endText(text, end.x, textY, font, textColor);
                        break;

                    case BELOW_CENTER:
                        textX = start.x + (end.x - start.x) / 2 - fm.stringWidth(text) / 2;
                        // Below the line the baseline drops by the max ascent, so the tallest
                        // glyphs start just under it.
                        textY = start.y + fm.getMaxAscent() + textThickness;
                        SVGRecorder.middleText(text, start.x + (end.x - start.x) / 2, textY, font, textColor);
                        break;

                    case BELOW_LEFT:
                        textX = start.x + 5;
                        textY = start.y + fm.getMaxAscent() + textThickness;
                        SVGRecorder.startText(text, start.x, textY, font, textColor);
                        break;

                    case BELOW_RIGHT:
                        textX = end.x - fm.stringWidth(text) - 5;
                        textY = start.y + fm.getMaxAscent() + textThickness;
                        SVGRecorder.endText(text, end.x, textY, font, textColor);
                        break;
                }

                g.drawString(text, textX, textY);

            } else {

                // Draw the label vertically if the graph is vertical.
                RotatedText flippedText = new RotatedText(graph);
                flippedText.setText(text);

                Image image = flippedText.getImage(font, textColor, graph.getBackground(), false, 3 * Math.PI / 2);

                // Draw the string next to the line.
                switch (textPosition) {
                    default:

                    case ABOVE_CENTER:
                        textX = start.x + 2 + textThickness;
                        // The image's top is set so that its center lines up with the midpoint of
                        // the line's y range.
                        textY = start.y + (end.y - start.y) / 2 - image.getHeight(null) / 2;
                        // The SVG text follows a vertical path beside the line, shifted right by 2
                        // px, the half thickness and the max descent; the six vertical cases
                        // differ only in this x and in the numeric argument.
                        SVGRecorder.pathText(text, start.x + 2 + textThickness + fm.getMaxDescent(), start.y, start.x + 2 + textThickness + fm.getMaxDescent(), end.y, font, textColor, decode(""), 50, decode(""));
                        break;

                    case ABOVE_LEFT:
                        textX = start.x + 2 + textThickness;
                        textY = start.y;
                        SVGRecorder.pathText(text, start.x + 2 + textThickness + fm.getMaxDescent(), start.y, start.x + 2 + textThickness + fm.getMaxDescent(), end.y, font, textColor, decode(""), 0, decode(""));
                        break;

                    case ABOVE_RIGHT:
                        textX = start.x + 2 + textThickness;
                        textY = end.y - image.getHeight(null);
                        SVGRecorder.pathText(text, start.x + 2 + textThickness + fm.getMaxDescent(), start.y, start.x + 2 + textThickness + fm.getMaxDescent(), end.y, font, textColor, decode(""), 100, decode(""));
                        break;

                    case BELOW_CENTER:
                        // BELOW puts the image's right edge at the line, shifted left by its width
                        // and the half thickness.
                        textX = start.x - image.getWidth(null) - textThickness;
                        textY = start.y + (end.y - start.y) / 2 - image.getHeight(null) / 2;
                        // The SVG path moves left by the max ascent plus the half thickness, which
                        // mirrors the image placed on the left.
                        SVGRecorder.pathText(text, start.x - fm.getMaxAscent() - textThickness, start.y, start.x - fm.getMaxAscent() - textThickness, end.y, font, textColor, decode(""), 50, decode(""));
                        break;

                    case BELOW_LEFT:
                        textX = start.x - image.getWidth(null) - textThickness;
                        textY = start.y;
                        SVGRecorder.pathText(text, start.x - fm.getMaxAscent() - textThickness, start.y, start.x - fm.getMaxAscent() - textThickness, end.y, font, textColor, decode(""), 0, decode(""));
                        break;

                    case BELOW_RIGHT:
                        textX = start.x - image.getWidth(null) - textThickness;
                        textY = end.y - image.getHeight(null);
                        SVGRecorder.pathText(text, start.x - fm.getMaxAscent() - textThickness, start.y, start.x - fm.getMaxAscent() - textThickness, end.y, font, textColor, decode(""), 100, decode(""));
                        break;
                }

                g.drawImage(image, textX, textY, null);
            }
        }
    }

    /**
     * Draws the one-pixel front line, then either the extra thickness in flat mode or a single
     * diagonal depth edge in 3D mode.
     */
    void paintOffset(Graphics g) {


        g.setColor(color);

        int x1 = start.x;
        int x2 = end.x;
        int y1 = start.y;
        int y2 = end.y;

        Graph graph = graphSet.graph;
        boolean verticalGraph = graph.vertical;
        boolean in3DMode = graph.enabled3D;

        int skew = graph.skew.getSteps();

        // Recomputed here so that this method does not depend on paintLine having run first.
        offset = (verticalGraph ? graph.verticalDepth : graph.horizontalDepth) * skew;

        // Draw the front line.
        SVGRecorder.line(x1, y1, x2, y2, 1, color);
        g.drawLine(x1, y1, x2, y2);

        // Draw the thickness only outside 3D mode.
        if (!in3DMode && thickness > 1) {
            if (SVGRecorder.line(x1, y1, x2, y2, thickness, color)) {
                g.drawLine(x1, y1, x2, y2);
            } else {
                paintThickness(g);
            }
        }

        if (in3DMode) {
            // Draw the 3D offset edge.
            if (!verticalGraph) {
                SVGRecorder.line(end.x, end.y, end.x + offset, end.y - offset, 1, color);
                g.drawLine(end.x, end.y, end.x + offset, end.y - offset);
            } else {
                SVGRecorder.line(start.x, start.y, start.x + offset, start.y - offset, 1, color);
                g.drawLine(start.x, start.y, start.x + offset, start.y - offset);
            }
        }
    }

    /**
     * Builds the width from one-pixel lines around the main line, reading only start.y for
     * horizontal bands and only start.x for vertical ones.
     */
    private void paintThickness(Graphics g) {

        // t lines are drawn on each side; e is 1 for odd widths and moves one side out by a pixel
        // so the total comes out right.
        int t = thickness / 2;
        int e = thickness % 2;

        int after = 0;
        int before = 0;

        Graph graph = graphSet.graph;
        boolean verticalGraph = graph.vertical;

        if (!verticalGraph) {
            // Draw up and down lines to show the thickness.
            before = start.y - 1;
            // For thickness 3 (t 1, e 1) the rows are y-1 and y+1 around the line at y, three in
            // all; for thickness 4 (t 2, e 0) they are y-2 to y+1, redrawing y.
            after = start.y;
            if (e == 1)
                after++;
            for (int i = 1; i <= t; ++i) {
                g.drawLine(start.x, before, end.x, before);
                g.drawLine(start.x, after, end.x, after);
                --before;
                ++after;
            }
        } else {
            // Draw left and right lines to show the thickness.
            after = start.x + 1;
            // For thickness 4 the columns are x+1, x+2, x and x-1, four in all; for thickness 3 (e
            // 1) they are x+1 and x-1 around the line at x.
            before = start.x;
            if (e == 1) {
                before--;
            }
            for (int i = 1; i <= t; ++i) {
                g.drawLine(after, start.y, after, end.y);
                g.drawLine(before, start.y, before, end.y);
                ++after;
                --before;
            }
        }
    }

    protected void finalize() throws Throwable {
        // Drops the references this instance holds before the base finalizer runs.
        color = null;
        graphSet = null;
        text = null;

        start = null;
        end = null;

        textColor = null;
        font = null;

        super.finalize();
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        // The same position-modulo-5 XOR as in the loader, but with its own key cycle; an index of
        // 6 uses the case-1 key.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
