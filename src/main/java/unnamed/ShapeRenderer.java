/*
 * Queues lines, triangles and filled boxes in a reusable static list of shape entries and draws
 * them at once onto a shared Graphics. setGraphics must be called before addPolygon or addRect,
 * because drawAll dereferences currentGraphics; releaseGraphics drops it afterwards. Each add call
 * bumps count, fills the entry at count - 1, then drawAll paints entries 0 to count - 1 and resets
 * count to 0. Entries are recycled rather than reallocated.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// draws lines and polygons on the current graphics context
public final class ShapeRenderer {

    /**
     * Number of entries queued for the next drawAll. It is reset to 0 after each draw, so through
     * the add methods it only goes 0, 1, 0, and entry 0 is the one reused.
     */
    public static int count = 0;
    /**
     * Grows only when count exceeds its size; entries are never removed, only overwritten.
     */
    public static Vector shapes = new Vector();
    public static Graphics currentGraphics = null;

    // one queued shape, holding up to 30 points
    private static class ShapeEntry {
        public int[] xs = new int[30];
        public int[] ys = new int[30];
        public int pointCount;
        public boolean visible;
        public boolean outline;
        public boolean isRect;
        public int outlineColor;
        public int fillColor;
    }

    public static void setGraphics(Graphics graphics) {
        currentGraphics = graphics;
    }

    public static void releaseGraphics() {
        currentGraphics = null;
    }

    private static void drawAll() {
        // Saved so the caller's colour is restored after the loop.
        int lastColor =currentGraphics.getColor();

        for(int i = 0; i < count; i++) {
            ShapeEntry shape = (ShapeEntry) shapes.elementAt(i);
            // visible gates only the fill; the outline below is drawn whether or not the shape is
            // visible.
            if(shape.visible == true) {
                currentGraphics.setColor(shape.fillColor);
                
                switch(shape.pointCount) {
                case 3: // triangle polygon
                case 4: // only the first three points are filled
                    currentGraphics.fillTriangle(shape.xs[0], shape.ys[0],
                        shape.xs[1], shape.ys[1], shape.xs[2], shape.ys[2]);
                    break;
                // A two-point shape marked as a rectangle skips the break and falls into default,
                // so its two corners become a bounding box.
                case 2: // line or fully bounded rectangle
                    if(!shape.isRect) {
                        currentGraphics.drawLine(shape.xs[0], shape.ys[0],
                            shape.xs[1], shape.ys[1]);
                        break;
                    }
                // Reached for one point, more than four points, or a two-point rectangle: fills
                // the axis-aligned box around all points. For example, addRect(10, 20, 50, 60)
                // ends as fillRect(10, 20, 40, 40).
                default:
                    int rightBound = 0;
                    int bottomBound = 0;
                    int leftBound = 99999999;
                    int topBound = 99999999;

                    for(int z=0;z<shape.pointCount;z++) {
                        leftBound = Math.min(shape.xs[z], leftBound);
                        rightBound = Math.max(shape.xs[z], rightBound);
                        topBound = Math.min(shape.ys[z], topBound);
                        bottomBound = Math.max(shape.ys[z], bottomBound);                       
                    }

                    // fill the bounding box of all points
                    currentGraphics.fillRect(leftBound, topBound, 
                        rightBound - leftBound, bottomBound - topBound);
                }

            }

            if(shape.outline == true) {
                currentGraphics.setColor(shape.outlineColor);

                // Draws an open polyline from point 0 to the last point, with no closing segment
                // back to point 0; a single point draws nothing.
                for(int z=1;z<shape.pointCount;z++) {
                    currentGraphics.drawLine(shape.xs[z-1], shape.ys[z-1],
                        shape.xs[z], shape.ys[z]);
                }
            }
        }

        currentGraphics.setColor(lastColor);

        // all shapes drawn
        count = 0;
    }

    // render filled and outlined polygon
    public static void addPolygon(int[] xs, int[] ys, int pointCount, 
            int outlineColor, boolean outline, int fillColor, boolean visible) {

        ShapeEntry shape = null;

        count++;
        // The first use of a slot creates the entry; later calls reuse the one already stored
        // there.
        if(count > shapes.size()) {
            shape = new ShapeEntry();
            shapes.addElement(shape);

        } else {
            shape = (ShapeEntry) shapes.elementAt(count - 1);
            shapes.setElementAt(shape, count - 1);
        }

        // pointCount must be at most 30 and within the lengths of xs and ys, or the copy throws
        // ArrayIndexOutOfBoundsException.
        for(int i = 0; i < pointCount; i++) {
            shape.xs[i] = xs[i];
            shape.ys[i] = ys[i];
        }
        shape.pointCount = pointCount;
        shape.outlineColor = outlineColor;
        shape.outline = outline;
        shape.fillColor = fillColor;
        shape.visible = visible;
        // Cleared so that an entry last used by addRect is not treated as a rectangle.
        shape.isRect = false;

        drawAll();
    }

    // render a filled rectangle between two corners
    public static void addRect(int startX, int startY, int endX, int endY, 
            int fillColor) {
        
        ShapeEntry shape = null;

        count++;
        if(count > shapes.size()) {
            shape = new ShapeEntry();
            shapes.addElement(shape);

        } else {
            shape = (ShapeEntry) shapes.elementAt(count - 1);
            shapes.setElementAt(shape, count - 1);
        }

        shape.xs[0] = startX;
        shape.ys[0] = startY;
        shape.xs[1] = endX;
        shape.ys[1] = endY;
        shape.pointCount = 2;

        shape.fillColor = fillColor;
        shape.visible = true;
        // Reset because a reused polygon entry may still have outline set.
        shape.outline = false;
        shape.isRect = true;
        
        drawAll();
    }
    
}
