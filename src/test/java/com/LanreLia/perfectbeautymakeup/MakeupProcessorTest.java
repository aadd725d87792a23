/*
 * Robolectric tests that build a MakeupProcessor on a 200 x 200 synthetic face, set its preset,
 * intensity, smoothing and autoBeauty fields, call render, and compare pixels of getResult.
 * processor always calls smooth(0) after construction, so each test's first render starts with no
 * smoothing. assertOver expects a linear blend from EditorTest.SKIN toward the paint colour,
 * within 4 on each channel.
 */
package com.LanreLia.perfectbeautymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.cloudream.ishow.algorithm.Feature;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * MakeupProcessor's rules on a 200 x 200 face that fills the picture, so the landmarks are the
 * fractions of Feature's table times 199: lips x 70-129, y 143-165; cheeks (50, 123) and (149, 123).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeupProcessorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private MakeupProcessor processor(Bitmap face) {
        // Landmarks come from Feature.detectFeaturePoints, called with null as its third argument.
        MakeupProcessor processor = new MakeupProcessor(context, face, Feature.detectFeaturePoints(context, face, null));
        processor.smooth(0);
        return processor;
    }

    private static Bitmap face(boolean noisy) {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Random r = new Random(2);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // With noise, d is a seeded value from -20 to 20, so every run sees the same
                // pixels; red moves half as far, and d / 2 truncates toward zero (-3 gives -1).
                int d = noisy ? r.nextInt(41) - 20 : 0;
                b.setPixel(x, y, Color.rgb(224 + d / 2, 172 + d, 140 + d));
            }
        }
        return b;
    }

    // colour expected where a paint of that colour and opacity covers skin
    private static void assertOver(int colour, float opacity, int pixel) {
        int skin = EditorTest.SKIN;
        // A channel of 140 under a paint channel of 0 at opacity 0.5 expects 70, give or take 4.
        assertEquals(Color.red(skin) + (Color.red(colour) - Color.red(skin)) * opacity, Color.red(pixel), 4);
        assertEquals(Color.green(skin) + (Color.green(colour) - Color.green(skin)) * opacity, Color.green(pixel), 4);
        assertEquals(Color.blue(skin) + (Color.blue(colour) - Color.blue(skin)) * opacity, Color.blue(pixel), 4);
    }

    @Test
    public void lipstickTintsTheLipsWithItsColourAtItsIntensity() {
        MakeupProcessor m = processor(face(false));
        m.lipstickPreset = Color.RED;
        m.lipstickIntensity = 80;
        m.render();
        // The intensity acts as opacity out of 255; (100, 154) lies inside the lips.
        assertOver(Color.RED, 80 / 255f, m.getResult().getPixel(100, 154));
        m.lipstickIntensity = 180;
        m.render();
        assertOver(Color.RED, 180 / 255f, m.getResult().getPixel(100, 154));
        // (50, 154) is left of the lips and (100, 120) is above them, so both stay bare skin.
        assertEquals(EditorTest.SKIN, m.getResult().getPixel(50, 154));
        assertEquals(EditorTest.SKIN, m.getResult().getPixel(100, 120));
        m.lipstickPreset = Color.BLUE;
        m.render();
        // A new preset keeps the intensity of 180.
        assertOver(Color.BLUE, 180 / 255f, m.getResult().getPixel(100, 154));
    }

    @Test
    public void blushIsADiskOnEachCheekFadingToTheRim() {
        MakeupProcessor m = processor(face(false));
        m.blushPreset = Color.BLUE;
        m.blushIntensity = 0.1f;
        m.render();
        Bitmap out = m.getResult();
        // An intensity of 0.1 gives half opacity at both cheek centres; 12 px out, at (62, 123),
        // it is a quarter.
        assertOver(Color.BLUE, 0.5f, out.getPixel(50, 123));
        assertOver(Color.BLUE, 0.5f, out.getPixel(149, 123));
        assertOver(Color.BLUE, 0.25f, out.getPixel(62, 123));
        // 27 px below the cheek, and the point between the cheeks, are untouched.
        assertEquals(EditorTest.SKIN, out.getPixel(50, 150));
        assertEquals(EditorTest.SKIN, out.getPixel(100, 123));
        m.blushIntensity = 0.2f;
        m.render();
        Bitmap full = m.getResult();
        // At 0.2 the centre is almost fully blue.
        assertTrue(Color.blue(full.getPixel(50, 123)) > 245);
        m.blushIntensity = 0.3f;
        m.render();
        // Raising the intensity to 0.3 changes nothing more than 0.2 did.
        assertTrue(full.sameAs(m.getResult()));
    }

    @Test
    public void nonePresetsLeaveThePhotoAsItIs() {
        Bitmap photo = face(false);
        MakeupProcessor m = processor(photo);
        m.render();
        assertTrue(photo.sameAs(m.getResult()));
        m.lipstickPreset = Color.RED;
        m.lipstickIntensity = 150;
        m.blushPreset = Color.RED;
        m.blushIntensity = 0.1f;
        m.render();
        assertFalse(photo.sameAs(m.getResult()));
        // A preset of 0 counts as none, so the result matches the photo again.
        m.lipstickPreset = 0;
        m.blushPreset = 0;
        m.render();
        assertTrue(photo.sameAs(m.getResult()));
    }

    @Test
    public void smoothingGrowsWithStrengthAndAlwaysStartsFromThePhoto() {
        Bitmap photo = face(true);
        photo.setPixel(60, 80, Color.rgb(40, 30, 30));
        MakeupProcessor m = processor(photo);
        assertTrue(photo.sameAs(m.getResult()));
        m.smooth(300);
        m.render();
        float light = EditorTest.roughness(m.getResult(), 50, 20);
        m.smooth(1000);
        m.render();
        float full = EditorTest.roughness(m.getResult(), 50, 20);
        // Roughness must fall below the photo's at 300 and to under half that at 1000.
        assertTrue(light < EditorTest.roughness(photo, 50, 20) && full < light / 2);
        assertEquals(Color.rgb(40, 30, 30), m.getResult().getPixel(60, 80));

        m.autoBeauty = true;
        m.smooth(0);
        m.render();
        int skin = photo.getPixel(100, 40);
        // autoBeauty alone moves blue at (100, 40) 12% of the way toward 255.
        assertEquals(Math.round(Color.blue(skin) + (255 - Color.blue(skin)) * 0.12f), Color.blue(m.getResult().getPixel(100, 40)));
        m.autoBeauty = false;
        m.smooth(0);
        m.render();
        // Turning both off gives back the photo, so each render starts from it.
        assertTrue(photo.sameAs(m.getResult()));
    }
}
