package jalribex.model.evidence;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.IllegalPathStateException;
import java.awt.geom.PathIterator;

import sun.awt.geom.Curve;

// This class represents a cloud. It is very similar to
// Java2D's java.awt.geom.GeneralPath, but the interior
// of each cloud piece is not filled.


public final class Cloud extends Rectangle {
   /**
    * The default 160 x 32 is already a multiple of 8, so the mask leaves it unchanged.
    */
   private static final int DEFAULT_WIDTH = 160;
   private static final int DEFAULT_HEIGHT = 32;
   /**
    * -8 clears the low three bits and rounds a size down to a multiple of ARCH_POINT, e.g. 165 &
    * -8 = 160 and 37 & -8 = 32. This keeps the setBorder loops ending exactly on the corners.
    * Sizes from 0 to 7 become 0, and negatives round further down, e.g. -5 becomes -8.
    */
   private static final int ARCH_MASK = -8;
   private static final int ARCH_LENGTH = 8;
   private static final int ARCH_POINT = 8;

   /**
    * The MoveTo operation type.
    */
   private static final byte SEG_MOVETO = (byte) 0;

   /**
    * The LineTo operation type.
    */
   private static final byte SEG_LINETO = (byte) 1;

   /**
    * The QuadTo operation type.
    */
   private static final byte SEG_QUADTO = (byte) 2;

   private static final int INIT_SIZE = 20;

   private static final int EXPAND_MAX = 500;

   byte[] pointTypes;
   float[] pointCoords;
   int numTypes;
   int numCoords;
   /**
    * PathIterator.WIND_EVEN_ODD or PathIterator.WIND_NON_ZERO, as checked in setWindingRule and
    * contains.
    */
   int windingRule;

   public Cloud() {
      this(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT);
   }

   public Cloud(Rectangle r) {
      this(r.x, r.y, r.width, r.height);
   }

   public Cloud(int x, int y, int w, int h) {
      this.x = x;
      this.y = y;
      // Every size setter applies the same mask, so width and height stay multiples of 8.
      width = w & ARCH_MASK;
      height = h & ARCH_MASK;
      windingRule = PathIterator.WIND_NON_ZERO;
      pointTypes = new byte[INIT_SIZE];
      pointCoords = new float[INIT_SIZE * 2];
   }

   public Cloud(int w, int h) {
      this(0, 0, w, h);
   }

   public Cloud(Point p) {
      this(p.x, p.y, DEFAULT_WIDTH, DEFAULT_HEIGHT);
   }

   public Cloud(Point p, Dimension d) {
      this(p.x, p.y, d.width, d.height);
   }

   public Cloud(Dimension d) {
      this(0, 0, d.width, d.height);
   }

   public void setSize(Dimension d) {
      setSize(d.width, d.height);
   }

   public void setSize(int w, int h) {
      super.setSize(w & ARCH_MASK, h & ARCH_MASK);
   }

   public void setBounds(Rectangle r) {
      setBounds(r.x, r.y, r.width & ARCH_MASK, r.height & ARCH_MASK);
   }

   public void setBounds(int x, int y, int w, int h) {
      super.setBounds(/* just passed in from above : */ x, y,
                      /* see to it w/h are viable : */ w & ARCH_MASK,
                                                      h & ARCH_MASK);
   }

   public void setRect(double x, double y, double w, double h) {
      // The double is truncated before masking, e.g. 17.9 becomes 17 and then 16.
      super.setRect(x, y, ((int) w) & ARCH_MASK, ((int) h) & ARCH_MASK);
   }

   public void setWidth(int w) {
      width = w & ARCH_MASK;
   }

   public void setHeight(int h) {
      height = h & ARCH_MASK;
   }

   /**
    * This appends to the path and never resets it; the bounds setters do not touch it either.
    * After a move or resize, call reset() before building the border again. The arches run
    * clockwise, eight pixels apart, and bulge outward. Each one starts with its own moveTo, so
    * every arch is a separate piece. A 160 x 32 cloud gets 20 + 4 + 20 + 4 = 48 arches. A zero
    * width or height skips the matching loops.
    */
   public void setBorder() {
      int thisX = x, thisY = y;
      int maxX = thisX + width, maxY = thisY + height;
      // top
      while (thisX < maxX) {
         moveTo(thisX, thisY);
         quadTo(thisX + ARCH_POINT / 2, thisY - ARCH_POINT, thisX + ARCH_POINT,
                thisY);
         thisX += ARCH_POINT;
      }
      // right
      while (thisY < maxY) {
         moveTo(thisX, thisY);
         quadTo(thisX + ARCH_POINT, thisY + ARCH_POINT / 2, thisX,
                thisY + ARCH_POINT);
         thisY += ARCH_POINT;
      }
      // bottom
      while (thisX > x) {
         moveTo(thisX, thisY);
         quadTo(thisX - ARCH_POINT / 2, thisY + ARCH_POINT,
                thisX - ARCH_POINT, thisY);
         thisX -= ARCH_POINT;
      }
      // left
      while (thisY > y) {
         moveTo(thisX, thisY);
         quadTo(thisX - ARCH_POINT, thisY - ARCH_POINT / 2, thisX,
                thisY - ARCH_POINT);
         thisY -= ARCH_POINT;
      }
   }

   /**
    * The two triangles are the top-left and bottom-right halves of the bounds. They share the
    * diagonal and together span the whole rectangle, which gives the path an area inside the
    * arches.
    */
   public void fillShape() {
      moveTo(x, y);
      lineTo(x + width, y);
      lineTo(x, y + height);
      moveTo(x + width, y + height);
      lineTo(x + width, y);
      lineTo(x, y + height);
   }

   /**
    * Ensures that the capacity of the arrays used
    * to track the coordinates and relative types is big enough
    * to hold the specified number of coordinates and types.
    * This method should only be called from within a synchronized
    * methods.
    * @param, newTypes is the size to check for
    * @param, newCoords is the size to check for in the coords array
    */
   private void needRoom(int newTypes, int newCoords, boolean needMove) {
      // lineTo and quadTo continue from a current point, so an empty path must start with moveTo.
      if (needMove && numTypes == 0) {
         throw new IllegalPathStateException("missing initial moveto "+
                                             "in path definition");
      }

      int size = pointCoords.length;
      if (numCoords + newCoords > size) {
         // Coordinates grow by the current length, capped at 1000 and at least the request: 40
         // goes to 80, then 160. Types grow the same way, with a cap of 500.
         int grow = size;
         if (grow > EXPAND_MAX * 2) {
            grow = EXPAND_MAX * 2;
         }
         if (grow < newCoords) {
            grow = newCoords;
         }
         float[] arr = new float[size + grow];
         System.arraycopy(pointCoords, 0, arr, 0, numCoords);
         pointCoords = arr;
      }

      size = pointTypes.length;
      if (numTypes + newTypes > size) {
         int grow = (size > EXPAND_MAX) ? EXPAND_MAX : size;
         if (grow < newTypes) {
            grow = newTypes;
         }
         byte[] arr = new byte[size + grow];
         System.arraycopy(pointTypes, 0, arr, 0, numTypes);
         pointTypes = arr;
      }
   }

   /**
    * Adds a point to the path by moving to the specified
    * coordinates specified in float precision.
    */
   public synchronized void moveTo(float x, float y) {
      // A moveTo straight after another moveTo overwrites its point rather than adding an empty
      // piece.
      if (numTypes > 0 && pointTypes[numTypes - 1] == SEG_MOVETO) {
         pointCoords[numCoords - 2] = x;
         pointCoords[numCoords - 1] = y;
      } else {
         needRoom(1, 2, false);
         pointTypes[numTypes++] = SEG_MOVETO;
         pointCoords[numCoords++] = x;
         pointCoords[numCoords++] = y;
      }
   }



   /**
    * Adds a point to the path by drawing a straight line from the
    * current coordinates to the new specified coordinates
    * specified in float precision.
    */
   public synchronized void lineTo(float x, float y) {
      needRoom(1, 2, true);
      pointTypes[numTypes++] = SEG_LINETO;
      pointCoords[numCoords++] = x;
      pointCoords[numCoords++] = y;
   }

   /**
    * Adds a curved segment, defined by two new points, to the path by
    * drawing a Quadratic curve that intersects both the current
    * coordinates and the specified coordinates {@code (x2,y2)},
    * using the specified point {@code (x1,y1)} as a quadratic
    * parametic control point.
    * All coordinates are specified in float precision.
    */
   public synchronized void quadTo(float x1, float y1, float x2, float y2) {
      needRoom(1, 4, true);
      pointTypes[numTypes++] = SEG_QUADTO;
      pointCoords[numCoords++] = x1;
      pointCoords[numCoords++] = y1;
      pointCoords[numCoords++] = x2;
      pointCoords[numCoords++] = y2;
   }

   public boolean contains(double px, double py) {
      // A lone moveTo cannot enclose anything.
      if (numTypes < 2) {
         return false;
      }
      int cross = Curve.pointCrossingsForPath(getPathIterator(null), px, py);
      if (windingRule == PathIterator.WIND_NON_ZERO) {
         return (cross != 0);
      } else {
         // Even-odd counts a point as inside only when it has an odd number of crossings.
         return ((cross & 1) != 0);
      }
   }

   /**
    * Sets a winding rule for the path: PathIterator.WIND_EVEN_ODD or PathIterator.WIND_NON_ZERO.
    */
   public void setWindingRule(int rule) {
      if (rule != PathIterator.WIND_EVEN_ODD && rule != PathIterator.WIND_NON_ZERO) {
         throw new IllegalArgumentException("winding rule must be "+
                                            "WIND_EVEN_ODD or "+
                                            "WIND_NON_ZERO");
      }
      windingRule = rule;
   }

   /**
    * Returns the fill style winding rule.
    *
    * @return an integer representing the current winding rule.
    */
   public synchronized int getWindingRule() {
      return windingRule;
   }

   /**
    * Resets the path to empty.  The append position is set back to the
    * beginning of the path and all coordinates and point types are
    * forgotten.
    */
   public synchronized void reset() {
      // The arrays keep their size; only the counts go back to zero.
      numCoords = numTypes = 0;
   }

   /**
    * Creates a path iterator
    * @param at is an <code>AffineTransform</code>
    * @return a {@link PathIterator} that iterates along the boundary
    * of this cloud
    */
   public PathIterator getPathIterator(AffineTransform at) {
      return new CloudPathIterator(this, at);
   }

   /**
    * Creates a path iterator; the flatness is ignored.
    * @param at is an <code>AffineTransform</code>
    * @param flatness is a tolerance value.
    * @return a {@link PathIterator} that iterates along the boundary
    * of this cloud
    */
   public PathIterator getPathIterator(AffineTransform at, double flatness) {
      // Flatness is ignored because the same iterator is returned.
      return new CloudPathIterator(this, at);
   }
}
