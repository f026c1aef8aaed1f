/*
 * Walks a Cloud's segment types in order and keeps a second cursor into its flat coordinate array.
 * That cursor advances by each type's coordinate count. Each segment's points are copied out,
 * mapped through the transform when one is given. Both currentSegment methods read at the two
 * cursors without moving them; only next advances.
 */
package jalribex.model.evidence;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * Iterates over the segments of a Cloud, its points transformed when a transform is given.
 */
class CloudPathIterator implements PathIterator {
   /** Coordinates taken by each segment type: move, line, quad. */
   private static final int[] COORDS_PER_TYPE = {2, 2, 4};

   private Cloud cloud;
   private AffineTransform transform;
   private int typeIndex = 0;
   private int coordIndex = 0;

   CloudPathIterator(Cloud cloud, AffineTransform transform) {
      this.cloud = cloud;
      this.transform = transform;
   }

   public int getWindingRule() {
      return cloud.getWindingRule();
   }

   public boolean isDone() {
      return typeIndex >= cloud.numTypes;
   }

   public void next() {
      // The coordinate cursor moves by the size of the segment being left before the type index
      // moves on. After a move (2) and a quad (4), the next segment starts at coordinate 6.
      coordIndex += COORDS_PER_TYPE[cloud.pointTypes[typeIndex++]];
   }

   public int currentSegment(float[] coords) {
      int type = cloud.pointTypes[typeIndex];
      int count = COORDS_PER_TYPE[type];
      System.arraycopy(cloud.pointCoords, coordIndex, coords, 0, count);
      // count / 2 is the number of points, since each point is an x, y pair.
      if (transform != null) transform.transform(coords, 0, coords, 0, count / 2);
      return type;
   }

   public int currentSegment(double[] coords) {
      int type = cloud.pointTypes[typeIndex];
      int count = COORDS_PER_TYPE[type];
      for (int i = 0; i < count; i++) coords[i] = cloud.pointCoords[coordIndex + i];
      if (transform != null) transform.transform(coords, 0, coords, 0, count / 2);
      return type;
   }
}
