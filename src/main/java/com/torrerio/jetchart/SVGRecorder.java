package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;

// Records what is painted as SVG while a document is open.
class SVGRecorder {

    // The SVG recorded so far, null while no document is open.
    static StringBuffer svg;

    // The number of text paths, to name each path.
    private static int paths;

    // A line; tells whether a document is open.
    static boolean line(int x1, int y1, int x2, int y2, int thickness, Color color) {
        add("<line x1=\"" + x1 + "\" y1=\"" + y1 + "\" x2=\"" + x2 + "\" y2=\"" + y2
                + "\" stroke=\"" + color(color) + "\" stroke-width=\"" + thickness + "\"/>");
        // add is a no-op when no document is open; the result lets callers skip further work.
        return svg != null;
    }

    // A polygon, filled or outlined.
    static void polygon(int x[], int y[], boolean filled, Color color) {
        String points = "";
        for (int i = 0; i < x.length; i++)
            points += " " + x[i] + "," + y[i];
        // x and y must be the same length.
        add("<polygon points=\"" + points.trim() + "\" fill=\"" + (filled ? color(color) : "none")
                + "\" stroke=\"" + color(color) + "\"/>");
    }

    // A text centred on x.
    static void middleText(String text, int x, int y, Font font, Color color) {
        text(text, x, y, font, color, "middle");
    }

    // A text ending at x.
    static void endText(String text, int x, int y, Font font, Color color) {
        text(text, x, y, font, color, "end");
    }

    // A text starting at x.
    static void startText(String text, int x, int y, Font font, Color color) {
        text(text, x, y, font, color, "start");
    }

    // A text along the segment from (x1, y1) to (x2, y2), at offset percent of it.
    static void pathText(String text, int x1, int y1, int x2, int y2, Font font, Color color,
                  String before, int offset, String after) {
        // paths is never reset, so ids stay unique across documents. The id is escaped because it
        // goes into an attribute.
        String id = escape(before + ++paths + after);
        add("<path id=\"" + id + "\" d=\"M" + x1 + "," + y1 + " L" + x2 + "," + y2 + "\" fill=\"none\"/>");
        add("<text" + style(font, color) + "><textPath xlink:href=\"#" + id + "\" startOffset=\"" + offset
                + "%\" text-anchor=\"" + (offset < 50 ? "start" : offset > 50 ? "end" : "middle") + "\">"
                + escape(text) + "</textPath></text>");
    }

    private static void text(String text, int x, int y, Font font, Color color, String anchor) {
        add("<text x=\"" + x + "\" y=\"" + y + "\" text-anchor=\"" + anchor + "\"" + style(font, color) + ">"
                + escape(text) + "</text>");
    }

    private static String style(Font font, Color color) {
        return " font-family=\"" + escape(font.getFamily()) + "\" font-size=\"" + font.getSize()
                + "\" fill=\"" + color(color) + "\"";
    }

    private static String color(Color color) {
        // & binds before |. Setting bit 24 always gives seven hex digits, and substring(1) keeps
        // six with their leading zeros: blue gives "10000ff", then "0000ff". Alpha is dropped.
        return "#" + Integer.toHexString(0x1000000 | color.getRGB() & 0xffffff).substring(1);
    }

    private static String escape(String text) {
        // & must be replaced first, or the & of the other entities would be escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void add(String element) {
        if (svg != null)
            svg.append(element).append('\n');
    }
}
