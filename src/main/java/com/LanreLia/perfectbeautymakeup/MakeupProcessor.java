package com.LanreLia.perfectbeautymakeup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.cloudream.ishow.algorithm.Makeup;

/**
 * The makeup engine: skin smoothing and the looks, drawn on the photo at the landmarks that
 * Feature.detectFeaturePoints returns (their order is listed at the top of Feature).
 * Sizes below are fractions of the face box (points 0 and 1).
 */
public class MakeupProcessor {

    // the iris has no slider: its texture is drawn at this opacity
    private static final float IRIS_AMOUNT = 0.6f;

    /**
     * Lipstick and blush presets are colours, the brow, lash and iris presets are drawable ids. 0
     * turns that look off.
     */
    public int lipstickPreset;
    public Makeup.BlushShape blushShape;
    public int blushPreset;
    public int eyeBrowPreset;
    public int eyeBrowColor;
    public int eyeLashPreset;
    public int eyeLashColor;
    public int irisPreset;
    public int[] eyeShadowColors;
    public int[] eyeShadowMasks;
    public boolean autoBeauty;
    public float lipstickIntensity;
    public float blushIntensity;
    public float eyeBrowIntensity;
    public float eyeLashIntensity;
    public float eyeShadowIntensity;
    public boolean eyeFeaturesFound;

    private final Context context;
    private final Bitmap source;
    private final PointF[] points;
    private final float faceWidth;
    private final float faceHeight;
    /**
     * volatile because getResult reads without the lock that smooth and render hold while writing.
     */
    private volatile Bitmap base;
    private volatile Bitmap result;

    /**
     * points needs at least 13 entries (indices 0 to 12 are read), and point 1 must lie right of
     * and below point 0 for the face size to be positive.
     */
    public MakeupProcessor(Context context, Bitmap bitmap, PointF[] points) {
        this.context = context;
        this.source = bitmap;
        this.points = points;
        faceWidth = points[1].x - points[0].x;
        faceHeight = points[1].y - points[0].y;
        // Until smooth or render runs, base and result are the photo itself, not a copy.
        base = bitmap;
        result = bitmap;
        // eyes are darker than skin: eye areas of plain skin mean the eyes were not found
        eyeFeaturesFound = holdsNonSkin(points[2]) || holdsNonSkin(points[3]);
    }

    public Bitmap getResult() {
        return result;
    }

    /**
     * Skin smoothing, always from the photo: inside the face box each skin-coloured pixel moves
     * toward a box blur of the face by s = strength / 1000 (0 = unchanged, 1000 = the blur itself),
     * the blur radius growing with s up to 1/40 of the face width; autoBeauty then lifts those
     * pixels 12 % toward white. The result is the base that render() draws on.
     */
    public synchronized void smooth(float strength) {
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        float s = Math.max(0f, Math.min(1f, strength / 1000f));
        // The face box is clamped to the bitmap, and point 1 is inclusive (hence +1). Example:
        // points (10,20) and (109,219) on a 500 × 500 photo give a 100 × 200 box.
        Rect face = new Rect(Math.max(0, (int) points[0].x), Math.max(0, (int) points[0].y),
                Math.min(out.getWidth(), (int) points[1].x + 1), Math.min(out.getHeight(), (int) points[1].y + 1));
        int w = face.width(), h = face.height();
        // With s at 0 and no autoBeauty, or an empty box after clamping, base becomes an untouched
        // copy.
        if ((s > 0f || autoBeauty) && w > 0 && h > 0) {
            int[] pixels = new int[w * h];
            out.getPixels(pixels, 0, w, face.left, face.top, w, h);
            // Example: s = 0.5 and w = 400 give radius 1 + 5 = 6, a 13-pixel window.
            int radius = 1 + Math.round(s * w / 40f);
            // With only autoBeauty on, the pixels stand in for the blur, so mix keeps the colour
            // and applies just the lift.
            int[] blurred = s > 0f ? boxBlur(boxBlur(pixels, w, h, radius), h, w, radius) : pixels;
            float lift = autoBeauty ? 0.12f : 0f;
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i], b = blurred[i];
                // The skin test looks at the unblurred pixel. Non-skin pixels such as eyes and
                // lips keep their sharp original value.
                if (isSkin(c)) {
                    // Alpha comes from the original pixel because the blur output is always
                    // opaque.
                    pixels[i] = Color.argb(Color.alpha(c), mix(Color.red(c), Color.red(b), s, lift),
                            mix(Color.green(c), Color.green(b), s, lift), mix(Color.blue(c), Color.blue(b), s, lift));
                }
            }
            out.setPixels(pixels, 0, w, face.left, face.top, w, h);
        }
        base = out;
    }

    /** Draws the looks on a copy of the smoothed base; a preset of 0 (eye shadow: null) leaves its look out. */
    public synchronized void render() {
        // Each render starts again from base, so a look switched off since the last call
        // disappears.
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        // The drawing order sets the layering: lips and blush first, then eye shadow, iris and
        // lashes, with brows on top.
        drawLipstick(canvas);
        drawBlush(canvas);
        if (eyeShadowColors != null && eyeShadowMasks != null) {
            // between brow and eye: each mask tinted with its colour
            PointF left = new PointF(points[2].x, (points[2].y + points[4].y) / 2);
            PointF right = new PointF(points[3].x, (points[3].y + points[5].y) / 2);
            for (int i = 0; i < Math.min(eyeShadowColors.length, eyeShadowMasks.length); i++) {
                drawMask(canvas, eyeShadowMasks[i], eyeShadowColors[i], eyeShadowIntensity, left, right,
                        faceWidth * 0.24f, faceHeight * 0.15f, true);
            }
        }
        // Iris masks keep their own colours (colour 0) and are not mirrored. Their box is square,
        // 7 % of the face width each way.
        drawMask(canvas, irisPreset, 0, IRIS_AMOUNT, points[2], points[3], faceWidth * 0.07f, faceWidth * 0.07f, false);
        drawMask(canvas, eyeLashPreset, eyeLashColor, eyeLashIntensity, points[2], points[3],
                faceWidth * 0.2f, faceHeight * 0.1f, true);
        drawMask(canvas, eyeBrowPreset, eyeBrowColor, eyeBrowIntensity, points[4], points[5],
                faceWidth * 0.25f, faceHeight * 0.08f, true);
        // result is replaced only after all drawing, so getResult never returns a half-drawn
        // bitmap.
        result = out;
    }

    // lipstick: an ellipse from the mouth corners (7, 8) and from the upper-lip top (9) to the
    // lower-lip bottom (10), soft-edged, in the preset colour. lipstickIntensity (slider 0…100 + 80,
    // so 80…180) is the paint alpha out of 255: 31 %…71 % of the colour over the lips.
    private void drawLipstick(Canvas canvas) {
        if (lipstickPreset == 0) {
            return;
        }
        RectF lips = new RectF(points[7].x, points[9].y, points[8].x, points[10].y);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The preset's own alpha is overridden: the colour is forced opaque, then setAlpha sets
        // the opacity.
        paint.setColor(lipstickPreset | 0xFF000000);
        paint.setAlpha(Math.max(0, Math.min(255, Math.round(lipstickIntensity))));
        // The soft edge is a sixth of the lip height and at least 1 px. Example: 60 px lips give a
        // 10 px edge.
        paint.setMaskFilter(new BlurMaskFilter(Math.max(1f, lips.height() / 6f), BlurMaskFilter.Blur.NORMAL));
        canvas.drawOval(lips, paint);
    }

    // blush (DISK, the only shape): a disk on each cheek (11, 12) of radius 12 % of the face width,
    // the preset colour at the centre fading to nothing at the rim. blushIntensity comes as
    // progress / (5 × max), so 5 × blushIntensity is the opacity at the centre.
    private void drawBlush(Canvas canvas) {
        if (blushPreset == 0) {
            return;
        }
        float radius = Math.max(1f, faceWidth * 0.12f);
        // The preset's alpha is dropped. The rim colour has alpha 0, and the centre alpha comes
        // from blushIntensity. Example: 0.1 gives alpha(0.5) = 128.
        int rgb = blushPreset & 0xFFFFFF;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 11; i <= 12; i++) {
            paint.setShader(new RadialGradient(points[i].x, points[i].y, radius,
                    (alpha(blushIntensity * 5f) << 24) | rgb, rgb, Shader.TileMode.CLAMP));
            canvas.drawCircle(points[i].x, points[i].y, radius, paint);
        }
    }

    // a mask drawable on a width × height box centred at each of the two points (the right one
    // mirrored when asked), tinted with color through the mask's alpha (0 = its own colours),
    // amount (0…1) as opacity; a missing or blank mask draws nothing
    private void drawMask(Canvas canvas, int maskId, int color, float amount, PointF left, PointF right,
                          float width, float height, boolean mirror) {
        Bitmap mask = loadMask(maskId);
        if (mask == null || amount <= 0f) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(alpha(amount));
        // SRC_IN keeps the mask's alpha and swaps its colour. A colour of 0x000000 also counts as
        // no tint.
        if (color != 0) {
            paint.setColorFilter(new PorterDuffColorFilter(color | 0xFF000000, PorterDuff.Mode.SRC_IN));
        }
        PointF[] centres = { left, right };
        for (int i = 0; i < centres.length; i++) {
            PointF c = centres[i];
            // save and restore keep the mirroring from carrying over to the next eye.
            canvas.save();
            if (mirror && i == 1) {
                // The flip is about the centre's own vertical line, so the box stays in place.
                canvas.scale(-1f, 1f, c.x, c.y);
            }
            RectF box = new RectF(c.x - width / 2, c.y - height / 2, c.x + width / 2, c.y + height / 2);
            canvas.drawBitmap(mask, null, box, paint);
            canvas.restore();
        }
    }

    // the drawable, or null when there is none or every pixel of it is the same (blank)
    private Bitmap loadMask(int resId) {
        Bitmap mask = resId == 0 ? null : BitmapFactory.decodeResource(context.getResources(), resId);
        if (mask == null) {
            return null;
        }
        int[] pixels = new int[mask.getWidth() * mask.getHeight()];
        mask.getPixels(pixels, 0, mask.getWidth(), 0, 0, mask.getWidth(), mask.getHeight());
        for (int pixel : pixels) {
            // A single pixel that differs from the first is enough for the mask to count.
            if (pixel != pixels[0]) {
                return mask;
            }
        }
        return null;
    }

    // true when at least 5 % of the samples of the eye's box (20 % × 10 % of the face) are not skin
    private boolean holdsNonSkin(PointF eye) {
        // Example: a 400 × 500 face gives an 80 × 50 box with steps 4 and 5, about 21 × 11 = 231
        // samples. 12 non-skin samples are then enough.
        float w = faceWidth * 0.2f, h = faceHeight * 0.1f;
        float stepX = Math.max(1f, w / 20f), stepY = Math.max(1f, h / 10f);
        int total = 0, other = 0;
        for (float y = eye.y - h / 2; y <= eye.y + h / 2; y += stepY) {
            for (float x = eye.x - w / 2; x <= eye.x + w / 2; x += stepX) {
                int px = Math.round(x), py = Math.round(y);
                // Samples off the photo are skipped, not counted; a box wholly off the photo gives
                // false.
                if (px >= 0 && py >= 0 && px < source.getWidth() && py < source.getHeight()) {
                    total++;
                    if (!isSkin(source.getPixel(px, py))) {
                        other++;
                    }
                }
            }
        }
        return total > 0 && other * 20 >= total;
    }

    // one box-blur pass along the rows of a w × h image, written transposed (h × w): two passes
    // blur both ways and give the image back upright
    private static int[] boxBlur(int[] src, int w, int h, int radius) {
        int[] dst = new int[src.length];
        // At the row ends the window repeats the first or last pixel instead of reading past the
        // row.
        int n = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = src[row + Math.max(0, Math.min(w - 1, i))];
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
            }
            for (int x = 0; x < w; x++) {
                // Integer division rounds each average down by less than 1. The output is opaque.
                dst[x * h + y] = Color.rgb(r / n, g / n, b / n);
                // The window slides one step: the pixel leaving on the left is dropped and the one
                // entering on the right is added, both clamped to the row.
                int out = src[row + Math.max(0, x - radius)], in = src[row + Math.min(w - 1, x + radius + 1)];
                r += Color.red(in) - Color.red(out);
                g += Color.green(in) - Color.green(out);
                b += Color.blue(in) - Color.blue(out);
            }
        }
        return dst;
    }

    // the channel moved toward the blur by s, then lifted toward white by lift
    private static int mix(int channel, int blurred, float s, float lift) {
        // Example: channel 100, blur 140, s 0.5 and lift 0.12 give v = 120, then 120 + 135 × 0.12
        // = 136.2, which rounds to 136. With s and lift in 0…1 the result stays within 0…255.
        float v = channel + (blurred - channel) * s;
        return Math.round(v + (255 - v) * lift);
    }

    private static int alpha(float amount) {
        // Example: 0.5 gives 128, and anything above 1 gives 255.
        return Math.round(Math.max(0f, Math.min(1f, amount)) * 255);
    }

    // the same RGB skin rule as the face detection: R>95, G>40, B>20, max-min>15, |R-G|>15, R>G, R>B
    private static boolean isSkin(int color) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        int spread = Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && spread > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }
}
