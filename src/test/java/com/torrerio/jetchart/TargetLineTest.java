/*
 * Tests how target lines are placed and drawn, by painting a 400x300 graph into an image and
 * reading pixels, and by matching the SVG that toSVG records. The line position is static and
 * shared by every graph, so the After method sets it back to FRONT when each test ends. JUnit
 * builds a fresh graph for each test method, and add sets the size that the plotting area depends
 * on.
 */
package com.torrerio.jetchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.xml.sax.InputSource;

public class TargetLineTest {

    // At 400x300 the plotting area runs from x 40 to 390 and y 10 to 260; in 3D it is 10 less at top and right.
    private Graph graph = new Graph();

    /**
     * Sets the size on each call so any test can add lines before painting; lines added here keep
     * their default colour, which the assertions expect to be red.
     */
    private TargetLine add(double value) {
        graph.setSize(400, 300);
        TargetLine line = new TargetLine(value);
        graph.getGraphSet().addTargetLine(line);
        return line;
    }

    private BufferedImage paint() {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        graph.paint(image.getGraphics());
        return image;
    }

    private static boolean is(BufferedImage image, int x, int y, Color color) {
        // Both sides carry full alpha: the RGB image reports opaque pixels, and Color.getRGB
        // includes alpha 255 for these colours.
        return image.getRGB(x, y) == color.getRGB();
    }

    // The pixels of the colour in the columns from x0 up to x1 and the rows from y0 up to y1.
    private static int count(BufferedImage image, int x0, int x1, int y0, int y1, Color color) {
        int n = 0;
        for (int x = x0; x < x1; x++)
            for (int y = y0; y < y1; y++)
                if (is(image, x, y, color))
                    n++;
        return n;
    }

    @After
    public void front() {
        TargetLine.setPosition(TargetLine.FRONT);
    }

    @Test
    public void lineCoversItsValuesRowsAcrossTheArea() {
        TargetLine line = add(50);
        line.setThickness(3);
        BufferedImage image = paint();
        // Value 50 on the default 0..100 scale lands at row 135; thickness 3 covers rows 134 to
        // 136, and x runs from 40 to 390 inclusive.
        for (int y = 132; y <= 138; y++)
            assertEquals("row " + y, y >= 134 && y <= 136, is(image, 200, y, Color.red));
        assertTrue(is(image, 40, 135, Color.red) && is(image, 390, 135, Color.red));
        assertFalse(is(image, 39, 135, Color.red) || is(image, 391, 135, Color.red));

        // Thickness 0 still draws a one-pixel row.
        line.setThickness(0);
        image = paint();
        for (int y = 132; y <= 138; y++)
            assertEquals("row " + y, y == 135, is(image, 200, y, Color.red));
    }

    @Test
    public void in3DBehindDrawsThePlaneAndFrontTheSideEdge() {
        // In 3D the area is rows 20..260 and columns 40..380, so value 50 sits at y = 260 - 120 =
        // 140, with its back edge 10 up and right at row 130; BEHIND paints both edges.
        graph.set3DEnabled(true);
        add(50);
        TargetLine.setPosition(TargetLine.BEHIND);
        BufferedImage image = paint();
        assertTrue(is(image, 200, 130, Color.red) && is(image, 200, 140, Color.red));

        // Out of range acts as FRONT.
        TargetLine.setPosition(7);
        image = paint();
        assertFalse(is(image, 200, 130, Color.red));
        assertTrue(is(image, 200, 140, Color.red) && is(image, 385, 135, Color.red));
    }

    @Test
    public void verticalGraphGivesAColumnWithTurnedTextsBesideIt() {
        graph.setVertical(true);
        // Value 150 on a 100..200 scale is halfway, so x = 40 + round(0.5 * 350) = 215, a
        // one-pixel column from row 10 to 260.
        graph.getGraphSet().setScale(100, 200);
        TargetLine above = add(150);
        above.setText("a text above the line");
        above.setTextColor(Color.blue);
        TargetLine below = add(150);
        below.setText("a text below the line");
        below.setTextPosition(TargetLine.BELOW_CENTER);
        below.setTextColor(Color.green);
        BufferedImage image = paint();
        assertTrue(is(image, 215, 10, Color.red) && is(image, 215, 260, Color.red));
        assertFalse(is(image, 215, 9, Color.red) || is(image, 214, 135, Color.red) || is(image, 216, 135, Color.red));

        // Each text is turned: narrow, and high above and below the middle of the line.
        assertTrue(count(image, 216, 235, 0, 120, Color.blue) > 0 && count(image, 216, 235, 150, 300, Color.blue) > 0);
        assertEquals(0, count(image, 0, 216, 0, 300, Color.blue) + count(image, 235, 400, 0, 300, Color.blue));
        assertTrue(count(image, 195, 215, 0, 120, Color.green) > 0 && count(image, 195, 215, 150, 300, Color.green) > 0);
        assertEquals(0, count(image, 0, 195, 0, 300, Color.green) + count(image, 215, 400, 0, 300, Color.green));
    }

    @Test
    public void svgHoldsTheThicknessAndTheTextsAnchored() throws Exception {
        add(50).setThickness(3);
        // Both arrays are indexed by the position constant itself, so the loop relies on the six
        // positions running 0 to 5 with centre, left and right in turn, at x 215, 40 and 390.
        String[] anchors = {"middle", "start", "end", "middle", "start", "end"};
        for (int position = TargetLine.ABOVE_CENTER; position <= TargetLine.BELOW_RIGHT; position++) {
            TargetLine line = add(50);
            // The trailing <& checks escaping, and the parse below throws if the SVG is not
            // well-formed XML.
            line.setText("text " + position + " <&");
            line.setTextPosition(position);
        }
        String svg = graph.toSVG();
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(svg)));
        assertTrue(svg.contains("<line x1=\"40\" y1=\"135\" x2=\"390\" y2=\"135\" stroke=\"#ff0000\" stroke-width=\"3\"/>"));
        int x[] = {215, 40, 390};
        for (int position = TargetLine.ABOVE_CENTER; position <= TargetLine.BELOW_RIGHT; position++)
            assertTrue(svg, svg.matches("(?s).*<text x=\"" + x[position % 3] + "\" y=\"\\d+\" text-anchor=\""
                    + anchors[position] + "\"[^>]*>text " + position + " &lt;&amp;</text>.*"));
    }

    @Test
    public void svgHoldsThePlaneAndTheVerticalTextPath() {
        graph.set3DEnabled(true);
        add(50);
        TargetLine.setPosition(TargetLine.BEHIND);
        // The front edge runs 40..380 at row 140, and the back edge is shifted 10 right and 10 up,
        // as in the 3D pixel test.
        assertTrue(graph.toSVG().contains("<polygon points=\"40,140 380,140 390,130 50,130\" fill=\"none\" stroke=\"#ff0000\"/>"));

        graph.setVertical(true);
        TargetLine line = add(50);
        line.setText("vertical");
        line.setTextPosition(TargetLine.ABOVE_RIGHT);
        // The graph is now vertical and still 3D, so for value 50 the path runs from row 20 to 260
        // at x = 40 + round(0.5 * 340) = 210. The backreference ties the textPath to the path id
        // just written, and ABOVE_RIGHT gives offset 100 with anchor end.
        String svg = graph.toSVG();
        assertTrue(svg, svg.matches("(?s).*<path id=\"(\\w+)\" d=\"M2\\d\\d,20 L2\\d\\d,260\"[^>]*/>\n<text[^>]*>"
                + "<textPath xlink:href=\"#\\1\" startOffset=\"100%\" text-anchor=\"end\">vertical</textPath>.*"));
    }
}
