/*
 * Reads a graph description named by the first argument and fixes the value scale at 0 to 200
 * before adding a goal line and a second line at 60. It then paints once into a PNG and once more
 * through toSVG for the SVG file.
 */
import com.torrerio.jetchart.Graph;
import com.torrerio.jetchart.TargetLine;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import javax.imageio.ImageIO;

// Draws a graph with its labels and two target lines: java Example.java graph.xml graph.png graph.svg
public class Example {

    public static void main(String[] args) throws Exception {
        Graph graph = new Graph();
        graph.setSize(400, 300);
        graph.load(new FileReader(args[0]));
        graph.getGraphSet().setScale(0, 200);

        TargetLine goal = new TargetLine(150);
        goal.setText("Goal");
        goal.setThickness(3);
        graph.getGraphSet().addTargetLine(goal);
        graph.getGraphSet().addTargetLine(new TargetLine(60));

        // The image must match the graph's 400x300 size because paint lays everything out from the
        // panel's own width and height; in this 2D graph the goal at 150 lands at y = 260 -
        // round(0.75 * 250) = 72.
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        graph.paint(image.getGraphics());
        ImageIO.write(image, "png", new File(args[1]));

        Writer writer = new FileWriter(args[2]);
        writer.write(graph.toSVG());
        writer.close();
    }
}
