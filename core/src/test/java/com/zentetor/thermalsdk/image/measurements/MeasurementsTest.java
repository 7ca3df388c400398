/*
 * Tests measurement shapes on a 4 by 3 Celsius image whose grid makes each shape's minimum,
 * maximum and marker positions easy to trace by hand. The image is opened fresh before each test.
 * Shapes are added through the image's collection, read back through typed getters, moved, removed
 * and saved. The saved file is then reopened to see that positions, flags and deltas survive.
 */
package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.TestSdk;
import com.zentetor.thermalsdk.image.ImageFactory;
import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.zentetor.thermalsdk.image.ThermalFiles;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.ThermalValue;
import com.zentetor.thermalsdk.image.ThermalValueState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class MeasurementsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private ThermalImage image;

    @Before
    public void openImage() throws IOException {
        TestSdk.root();
        // 4x3 pixels, in degrees Celsius:
        //  10 11 12 13
        //  14 40 16 17
        //  18 19  5 21
        double[] kelvin = new double[12];
        // Row by row, with the hot 40 at (1,1) and the cold 5 at (2,2); converted to Kelvin for
        // ThermalFiles.
        double[] celsius = {10, 11, 12, 13, 14, 40, 16, 17, 18, 19, 5, 21};
        for (int i = 0; i < 12; i++) {
            kelvin[i] = celsius[i] + 273.15;
        }
        // The units line makes Celsius the image unit, so values below read in degrees C.
        File file = ThermalFiles.write(temp.newFile("m.pgm"), 4, 3, kelvin, "units.temperature=CELSIUS");
        image = (ThermalImage) ImageFactory.createImage(file.getAbsolutePath());
    }

    @Test
    public void shapesMeasureTheirPixelsAndAreSaved() throws Exception {
        MeasurementShapeCollection measurements = image.getMeasurements();
        measurements.addSpot(1, 1);
        // x 1, y 1, width 3, height 2 covers columns 1 to 3 of rows 1 and 2: 40 16 17 / 19 5 21.
        measurements.addRectangle(1, 1, 3, 2);
        measurements.addHorizontalLine(0);
        measurements.addReference(new ThermalValue(20, TemperatureUnit.CELSIUS));
        assertEquals(4, measurements.size());

        MeasurementSpot spot = measurements.getSpots().get(0);
        assertEquals(40.0, spot.getValue().value, 1e-9);
        MeasurementRectangle rectangle = measurements.getRectangles().get(0);
        assertEquals(40.0, rectangle.getMaxValue().value, 1e-9);
        assertEquals(5.0, rectangle.getMinValue().value, 1e-9);
        // 40 + 16 + 17 + 19 + 5 + 21 = 118, over six pixels.
        assertEquals((40 + 16 + 17 + 19 + 5 + 21) / 6.0, rectangle.getAvgValue().value, 1e-9);
        assertEquals(new Point(1, 1), rectangle.getMaxMarkerPosition());
        assertEquals(new Point(2, 2), rectangle.getMinMarkerPosition());
        MeasurementLine line = measurements.getLines().get(0);
        assertTrue(line.isHorizontal());
        // A horizontal line at y 0 spans the full width, ending at x 3; on that row 13 is the
        // maximum and 10 at (0,0) the minimum.
        assertEquals(new Point(3, 0), line.getEnd());
        assertEquals(13.0, line.getMaxValue().value, 1e-9);
        assertEquals(new Point(0, 0), line.getMinMarkerPosition());

        // Spot value minus line minimum: 40 - 10 = 30, with the spot as member 1.
        measurements.addDelta(spot, DeltaMemberValueType.SPOT_VALUE, line, DeltaMemberValueType.MIN);
        MeasurementDelta delta = measurements.getDeltas().get(0);
        assertEquals(30.0, delta.getDeltaValue().value, 1e-9);
        assertTrue(measurements.contains(delta.getMember1()));
        assertEquals(20.0, measurements.getReferences().get(0).getValue().value, 1e-9);

        rectangle.setMinCalc(false);
        rectangle.setMaxMarker(true);
        // With min calculation off, the minimum reports an INVALID state instead of a reading.
        assertEquals(ThermalValueState.INVALID, rectangle.getMinValue().state);
        // Moves by -1 in x and y and keeps the size: (1,1,3,2) becomes (0,0,3,2).
        rectangle.offset(-1, -1);
        assertEquals(new Rectangle(0, 0, 3, 2).toString(), rectangle.getRectangle().toString());
        spot.moveTo(new Point(2, 2));
        // The delta follows its members: the spot at (2,2) reads 5, and 5 - 10 = -5.
        assertEquals(-5.0, delta.getDeltaValue().value, 1e-9);

        File saved = new File(temp.getRoot(), "saved.pgm");
        image.saveAs(saved.getAbsolutePath());
        try (ThermalImage reopened = (ThermalImage) ImageFactory.createImage(saved.getAbsolutePath())) {
            MeasurementShapeCollection read = reopened.getMeasurements();
            // Spot, rectangle, line, reference and delta make five.
            assertEquals(5, read.size());
            MeasurementRectangle r = read.getRectangles().get(0);
            assertEquals(new Rectangle(0, 0, 3, 2).toString(), r.getRectangle().toString());
            assertFalse(r.getMinCalc());
            assertTrue(r.getMaxMarker());
            assertEquals(-5.0, read.getDeltas().get(0).getDeltaValue().value, 1e-9);
        }
    }

    @Test
    public void rejectsShapesOutsideTheImageAndRemovedShapes() throws Exception {
        MeasurementShapeCollection measurements = image.getMeasurements();
        // x 4 lies past the last column, x 3.
        expectIllegalArgument(() -> measurements.addSpot(4, 0));
        // Columns 2 to 4 run past the right edge.
        expectIllegalArgument(() -> measurements.addRectangle(2, 1, 3, 2));
        // Radius 2 around x 1 reaches x -1.
        expectIllegalArgument(() -> measurements.addCircle(1, 1, 2));
        // Rejected shapes are never added.
        assertEquals(0, measurements.size());

        // Radius 1 around (1,1) stays inside and covers the 40 degree pixel.
        measurements.addCircle(1, 1, 1);
        MeasurementCircle circle = measurements.getCircles().get(0);
        assertEquals(40.0, circle.getMaxValue().value, 1e-9);
        // At (3,1) a radius of 1 would reach x 4; the failed move leaves the centre where it was.
        expectIllegalArgument(() -> circle.moveTo(new Point(3, 1)));
        assertEquals(new Point(1, 1), circle.getCenter());

        measurements.addSpot(0, 0);
        MeasurementSpot spot = measurements.getSpots().get(0);
        measurements.addDelta(spot, DeltaMemberValueType.SPOT_VALUE, circle, DeltaMemberValueType.MAX);
        // A circle has no spot value, so SPOT_VALUE is refused for it.
        expectIllegalArgument(() -> measurements.addDelta(spot, DeltaMemberValueType.SPOT_VALUE, circle,
                DeltaMemberValueType.SPOT_VALUE));
        measurements.remove(spot);
        // The delta went with its member.
        assertEquals(1, measurements.size());
        // A removed shape has no position, and moving or offsetting it throws
        // MeasurementException.
        assertNull(spot.getPosition());
        try {
            spot.moveTo(new Point(0, 1));
            fail("expected MeasurementException");
        } catch (MeasurementException expected) {
        }
        try {
            spot.offset(1, 0);
            fail("expected MeasurementException");
        } catch (MeasurementException expected) {
        }
        measurements.addReference(new ThermalValue(20, TemperatureUnit.CELSIUS));
        MeasurementReference reference = measurements.getReferences().get(0);
        measurements.remove(reference);
        measurements.clear();
        assertEquals(0, measurements.size());
        try {
            // The reference was removed before clear, and its value can no longer be set.
            reference.setValue(new ThermalValue(25, TemperatureUnit.CELSIUS));
            fail("expected MeasurementException");
        } catch (MeasurementException expected) {
        }
    }

    /**
     * Lets the lambdas throw checked exceptions, which Runnable would not allow.
     */
    private interface Action {
        void run() throws Exception;
    }

    /**
     * The AssertionError from fail passes the catch, so an action that does not throw fails the
     * test.
     */
    private static void expectIllegalArgument(Action action) throws Exception {
        try {
            action.run();
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException expected) {
        }
    }

}
