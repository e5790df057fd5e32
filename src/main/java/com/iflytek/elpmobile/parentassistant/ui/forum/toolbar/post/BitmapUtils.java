/*
 * Static helpers that decode, resize, crop, round, rotate, compress and save Android bitmaps. The
 * decoding paths first read only the image bounds, derive an inSampleSize from them, and then
 * decode the pixels. decodeSampled, and the methods built on it, limit the pixel count to the
 * static maxWidth × maxHeight, which setMaxSize and resetMaxSize change for every later call.
 * decodeSampledFile instead aims at a fixed 480×800 through computeSampleSize. rotateBitmap and
 * scaleByFactor, and createThumbnail through scaleByFactor, recycle the bitmap they are given
 * whenever a new one is made, so callers must stop using the input afterwards.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;
import android.util.Log;

import com.iflytek.elpmobile.parentassistant.utils.IoUtils;
import com.iflytek.elpmobile.parentassistant.utils.PackageUtils;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Default side length for the pixel cap. It is also the upper bound that
     * computeSampleSizeForBounds uses when no maximum width is given.
     */
    public static final int DEFAULT_SIZE = 128;

    private static final String TAG = BitmapUtils.class.getSimpleName();
    /**
     * Cap shared by all decodeSampled calls in the process. Only the product of the two fields is
     * used, as a maximum pixel count, and access is not synchronized.
     */
    private static int maxWidth = DEFAULT_SIZE;
    private static int maxHeight = DEFAULT_SIZE;

    /**
     * Both dimensions take the larger argument, so the cap is always square: setMaxSize(300, 500)
     * sets 500×500, a cap of 250000 pixels.
     */
    public static void setMaxSize(int max, int max2) {
        if (max <= max2)
            max = max2;

        maxWidth = max;
        maxHeight = max;
    }

    public static void resetMaxSize() {
        maxWidth = DEFAULT_SIZE;
        maxHeight = DEFAULT_SIZE;
    }

    /**
     * Returns null for null data or when decoding throws. Example with the default cap of 128×128
     * = 16384 pixels and a 1024×768 image: 786432 / 16384 = 48, whose square root is about 6.93,
     * rounded up to 7. calculateInSampleSize then rounds 7 to the power of two 8, giving a 128×96
     * bitmap.
     */
    public static Bitmap decodeSampled(byte[] data) {
        Bitmap result = null;

        if (data != null) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first pass only fills outWidth and outHeight; if inJustDecodeBounds were not
                // reset afterwards, the second call would again return no pixels.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                // Passing -1 as the width means only the pixel-count limit applies.
                opts.inSampleSize = calculateInSampleSize(opts, -1, maxWidth * maxHeight);
                opts.inJustDecodeBounds = false;
                result = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Buffers the whole stream in memory in 8192-byte chunks so the same bytes can be decoded
     * twice, once for bounds and once for pixels. The stream is not closed here; the caller keeps
     * it. A read error, or running out of memory while buffering, returns null.
     */
    public static Bitmap decodeStream(InputStream input) {
        Bitmap result = null;
        if (input != null) {
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int count;
                while ((count = input.read(chunk)) != -1) {
                    buffer.write(chunk, 0, count);
                }
                byte[] data = buffer.toByteArray();

                result = BitmapUtils.decodeSampled(data);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns null for an empty path or missing dimensions. Whatever bytes IoUtils returns still
     * pass through decodeSampled, so the static pixel cap still applies.
     */
    public static Bitmap loadBitmap(String path, PackageUtils.Dimensions dimensions) {
        if (StringUtils.isEmpty(path) || dimensions == null) {
            return null;
        }
        return BitmapUtils.decodeSampled(IoUtils.readBytes(path, dimensions.getWidth(), dimensions.getHeight()));
    }

    public static Bitmap loadBitmap(String path) {
        if (StringUtils.isEmpty(path)) return null;

        return BitmapUtils.decodeSampled(IoUtils.readBytes(path));
    }

    /**
     * Stretches each axis independently to the exact target size, so the aspect ratio is not kept:
     * 200×100 to 100×100 uses sx 0.5 and sy 1. Unlike scaleByFactor, this leaves the source
     * unrecycled.
     */
    public static Bitmap scaleToSize(Bitmap src, int width, int height) {
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        float sx = ((float) width) / srcW;
        float sy = ((float) height) / srcH;
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, srcW, srcH, matrix, true);

        return bitmap;
    }

    /**
     * Rounds the raw estimate so that small factors become powers of two and larger ones multiples
     * of 8: 3 becomes 4, 7 becomes 8, and 13 becomes (13 + 7) / 8 × 8 = 16.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int maxWidth, int maxNumOfPixels) {
        int initialSize = computeSampleSizeForBounds(options, maxWidth, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Pass -1 for either limit to disable it. lowerBound is the smallest factor that keeps w×h
     * within maxNumOfPixels. upperBound is the largest factor that still leaves both sides at
     * least maxWidth, or DEFAULT_SIZE when maxWidth is -1. When the bounds cross, the pixel limit
     * wins.
     */
    private static int computeSampleSizeForBounds(BitmapFactory.Options options,
                                                  int maxWidth, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (maxWidth == -1) ? DEFAULT_SIZE :
                (int) Math.min(Math.floor(w / maxWidth), Math.floor(h / maxWidth));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        // With both limits off the factor is 1, and with only the pixel limit lowerBound is used.
        // Otherwise upperBound is used, which the check above has already made at least
        // lowerBound.
        if ((maxNumOfPixels == -1) && (maxWidth == -1)) {
            return 1;
        } else if (maxWidth == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Deletes any existing file first, then writes a JPEG at quality 80. Returns false for a null
     * bitmap or path, or when opening, flushing or closing the stream throws.
     */
    public static boolean saveAsJpeg(Bitmap bitmap, String path) {
        boolean success = false;
        if (bitmap == null || path == null) {
            return success;
        }

        File file = new File(path);

        if (file.exists()) {
            file.delete();
        }

        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
            success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Works like saveAsJpeg but with the caller's format; the quality of 80 has no effect for PNG,
     * which is lossless.
     */
    public static boolean saveToFile(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        boolean success = false;
        if (bitmap == null || path == null) {
            return success;
        }

        File file = new File(path);

        if (file.exists()) {
            file.delete();
        }

        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(format, 80, bos);
            bos.flush();
            bos.close();
            success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * convert Bitmap to byte array
     */
    public static byte[] toByteArray(Bitmap b, Bitmap.CompressFormat format) {
        if (b == null)
            return null;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail for JPEG and WEBP, while PNG ignores it. Returns null
        // only for a null bitmap.
        b.compress(format, 100, o);
        return o.toByteArray();
    }

    /**
     * Decodes at full size with no sampling and no pixel cap. Null or empty data returns null
     * without calling BitmapFactory.
     */
    public static Bitmap decodeBytesOrNull(byte[] data) {

        if (data != null && data.length != 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        }
        return null;

    }

    /**
     * Cuts a square from the bitmap and masks it with a rounded rectangle of radius pixels; pixels
     * 0 means half the side, which gives a circle. A portrait or square image keeps its top
     * width×width square, and a landscape one keeps the centred height×height square.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, int pixels) {
        if (bitmap == null) {
            return null;
        }

        Bitmap output = null;
        int left = 0;
        int top = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int w = width;
        int h = height;
        int right = width;
        int bottom = height;

        if (width <= height) {
            if (pixels == 0) {
                pixels = width / 2;
            }
            w = width;
            h = width;
            right = h;
            bottom = w;
        } else {
            if (pixels == 0) {
                pixels = height / 2;
            }
            // Example: 200×100 gives left 50 and the source rect (50, 0, 150, 100), drawn into a
            // 100×100 output with radius 50 when pixels was 0.
            left = (width - height) / 2;
            top = 0;
            right = width - left;
            bottom = height;
            w = height;
            h = height;
        }

        output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect(left, top, right, bottom);
        final Rect dst = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);
        // The canvas starts fully transparent, so everything outside the rounded shape stays
        // clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // SRC_IN keeps bitmap pixels only where the opaque rounded rectangle was drawn; only the
        // alpha of the mask matters, and its colour never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }


    /**
     * Returns a rotated copy sized to the rotated bounds, so 90 degrees swaps width and height.
     * The input is recycled when a new bitmap comes back, so callers must use only the return
     * value.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //Matrix矩阵  
        Matrix bitmapOperate = new Matrix();
        //根据角度参数旋转bitmap对象  
        bitmapOperate.postRotate(angle);
        //生成新的bitmap对象  
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), bitmapOperate, true);

        if (resultBitmap != bitmap) {
            BitmapUtils.recycleBitmap(bitmap);
        }
        return resultBitmap;
    }

    /**
     * Null-safe and idempotent: a bitmap that is already recycled is left alone.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 创建缩略图
     */
    public static Bitmap createThumbnail(Bitmap imageBit, int dstWidth, int dstHeight) {

        // Scales and crops to exactly dstWidth×dstHeight while keeping the aspect ratio. The axis
        // that needs the larger scale sets the factor, and the other axis is centre-cropped. Null
        // input, a NullPointerException or an OutOfMemoryError returns null.
        if (imageBit != null) {
            Bitmap result = null;

            int srcWidth = imageBit.getWidth();
            int srcHeight = imageBit.getHeight();

            float sampleXScale = dstWidth * 1.0F / srcWidth;
            float sampleYScale = dstHeight * 1.0F / srcHeight;
            try {
                if (sampleXScale == sampleYScale) {
                    result = scaleByFactor(imageBit, sampleXScale, sampleYScale);
                } else if (sampleXScale < sampleYScale) {
                    // When enlarging, a centred strip is cropped first and then scaled, so the
                    // large intermediate bitmap is never built. Example: 50×40 to 100×100 gives sx
                    // 2 and sy 2.5, so clipSrcWidth = (int)(100 / 2.5) = 40. The crop starts at x
                    // 5, and the 40×40 piece is scaled by 2.5 to 100×100.
                    if (sampleYScale > 1) { //放大  横向裁剪
                        int clipSrcWidth = (int) (dstWidth / sampleYScale);
                        Bitmap resultClip = Bitmap.createBitmap(imageBit, (srcWidth - clipSrcWidth) / 2, 0, clipSrcWidth, srcHeight);
                        result = scaleByFactor(resultClip, sampleYScale, sampleYScale);
                    } else { //缩小
                        // When shrinking, the image is scaled first and the centre cropped
                        // afterwards. This reassigns imageBit, and scaleByFactor recycles the
                        // caller's bitmap when it makes a new one. Example: 400×300 to 100×100
                        // scales by 1/3 to about 133×100 and crops from x 16.
                        imageBit = scaleByFactor(imageBit, sampleYScale, sampleYScale);
                        result = Bitmap.createBitmap(imageBit, (imageBit.getWidth() - dstWidth) / 2, 0, dstWidth, dstHeight);
                    }
                } else {
                    // Mirrors the branch above with the axes swapped. A horizontal band is cropped
                    // before enlarging, and the height is cropped after shrinking.
                    if (sampleXScale > 1) { // 放大 纵向裁剪
                        int clipHeight = (int) (dstHeight / sampleXScale);
                        Bitmap resultClip = Bitmap.createBitmap(imageBit, 0, (srcHeight - clipHeight) / 2, srcWidth, clipHeight);
                        result = scaleByFactor(resultClip, sampleXScale, sampleXScale);
                    } else { //缩小
                        imageBit = scaleByFactor(imageBit, sampleXScale, sampleXScale);
                        result = Bitmap.createBitmap(imageBit, 0, (imageBit.getHeight() - dstHeight) / 2, dstWidth, dstHeight);
                    }
                }
            } catch (NullPointerException e) {
                Log.e(TAG, "CreatePhotoThumbnail NullPointerException " + e);
                result = null;
            } catch (OutOfMemoryError e2) {
                Log.e(TAG, "CreatePhotoThumbnail OutOfMemoryError " + e2);
                result = null;
            }
            return result;
        }

        return null;
    }

    /**
     * scale a bitmap
     */
    public static Bitmap scaleByFactor(Bitmap orgBitmap, float xScaleFactor, float yScaleFactor) {
        int bitmapWidth = orgBitmap.getWidth();//get the bitmap's original width
        int bitmapHeight = orgBitmap.getHeight();//get the bitmap's original height
        Matrix matrix = new Matrix();//create a matrix to scale the original bitmap
        matrix.postScale(xScaleFactor, yScaleFactor);//call the scale api to scale with the scale factor we wanted
        Bitmap scaledBitmap = null; //our new bitmap variable
        //create a new bitmap with scaled width/height with matrix applied by calling the api to create a new bitmap.
        scaledBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        // The caller's bitmap is recycled whenever createBitmap returns a new object. With a scale
        // of 1 on both axes it may return the same instance, which is then kept.
        if (scaledBitmap != orgBitmap) {
            orgBitmap.recycle();
        }

        return scaledBitmap;
    }

    /**
     * Uses the smaller of the two rounded ratios. Example: a 3000×4000 image against 480×800 gives
     * widthRatio round(6.25) = 6 and heightRatio round(5.0) = 5, so the factor is 5. Images
     * already within both targets get 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int target_w, int target_h) {

        final int height = options.outHeight;

        final int width = options.outWidth;

        int inSampleSize = 1;

        if (height > target_h || width > target_w) {
            final int heightRatio = Math.round((float) height / (float) target_h);

            final int widthRatio = Math.round((float) width / (float) target_w);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;

    }

    /**
     * Returns whatever BitmapFactory.decodeFile returns, which is null when the file cannot be
     * decoded. The target is fixed at 480 wide by 800 high.
     */
    public static Bitmap decodeSampledFile(String filePath) {

        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = BitmapUtils.computeSampleSize(options, 480, 800);

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);

    }

    /**
     * Returns null when decoding fails. JPEG quality 40 keeps the payload small. Base64.DEFAULT
     * inserts line breaks, so the string spans several lines.
     */
    public static String encodeToBase64(String file) {
        Bitmap bitmap = BitmapUtils.decodeSampledFile(file);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);

        byte[] byteArray = baos.toByteArray();

        String imageB64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return imageB64;
    }


    /**
     * Reads only the header bounds, so no pixel memory is allocated; outWidth and outHeight of the
     * result describe the file.
     */
    public static BitmapFactory.Options readBounds(String imageFilePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFilePath, options);
        return options;
    }

    public static int calculateSampleSizeFromFile(String imageFilePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = readBounds(imageFilePath);
        return calculateSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
    }

    /**
     * Example: 2000×1500 against 500×500 gives halves of 1000 and 750. At 1, 1000 > 500, so the
     * factor doubles to 2. At 2, 500 and 375 no longer exceed 500, so it returns 2 and the image
     * decodes at 1000×750.
     */
    public static int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // Double sampleSize until both halved dimensions fit within the requested width and height
        if (width > reqWidth || height > reqHeight) {
            final int halfWidth = width / 2;
            final int halfHeight = height / 2;

            while ((halfWidth / sampleSize) > reqWidth || (halfHeight / sampleSize) > reqHeight) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }
}
