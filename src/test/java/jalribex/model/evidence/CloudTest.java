/*
 * Checks that a cloud shape, once its border is built and filled, reports containment only for
 * points inside its bounds.
 */
package jalribex.model.evidence;

import static org.junit.Assert.*;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

import org.junit.Test;

public class CloudTest {
  @Test public void aFilledCloudContainsItsInsideOnly() {
    Cloud cloud = new Cloud(0, 0, 160, 32);
    cloud.setBorder();
    cloud.fillShape();
    assertTrue(cloud.contains(80.0, 16.0));
    assertFalse(cloud.contains(200.0, 100.0));
    // the path iterator applies a transform
    Path2D moved = new Path2D.Double();
    // Translating the path iterator by 500 shifts the inside point from x 80 to x 580.
    moved.append(cloud.getPathIterator(AffineTransform.getTranslateInstance(500, 0)), false);
    assertTrue(moved.contains(580, 16));
    assertFalse(moved.contains(80, 16));
  }
}
