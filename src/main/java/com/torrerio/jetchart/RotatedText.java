/*
 * Renders a string turned by an angle into its own ARGB image, sized to the bounding box of the
 * turned text as measured with the graph's font metrics. setText must be called before getImage.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

// A text turned by an angle, as an image.
class RotatedText {

    Graph graph;
    String text;

    RotatedText(Graph graph) {
        this.graph = graph;
    }

    void setText(String text) {
        this.text = text;
    }

    // The text turned by the angle about its centre; transparent, or filled with the background.
    Image getImage(Font font, Color color, Color background, boolean transparent, double angle) {
        FontMetrics fm = graph.getFontMetrics(font);
        int textWidth = fm.stringWidth(text);
        int textHeight = fm.getHeight();
        double sin = Math.abs(Math.sin(angle));
        double cos = Math.abs(Math.cos(angle));
        // These are the sides of a rectangle's box after turning: at a right angle, a 100 by 20
        // text gives a 20 by 100 image.
        int width = (int) Math.round(textWidth * cos + textHeight * sin);
        int height = (int) Math.round(textWidth * sin + textHeight * cos);

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        if (!transparent) {
            g.setColor(background);
            g.fillRect(0, 0, width, height);
        }
        g.rotate(angle, width / 2.0, height / 2.0);
        g.setColor(color);
        g.setFont(font);
        // The text is centred in the unturned box; in that example it starts at x (20 - 100) / 2 =
        // -40, off the image until the turn about the centre brings it inside.
        g.drawString(text, (width - textWidth) / 2, (height - textHeight) / 2 + fm.getAscent());
        g.dispose();
        return image;
    }
}
