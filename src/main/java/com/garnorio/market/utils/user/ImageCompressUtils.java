/*
 * Turns a bitmap into JPEG bytes of at most 32 KB. scaleAndCompress first redraws the bitmap onto
 * a 200×200 white canvas, then hands that copy to compressToLimit, which re-encodes at falling
 * quality until the size fits.
 */
package com.garnorio.market.utils.user;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

public class ImageCompressUtils {

    public static byte[] scaleAndCompress(Bitmap bitmap, boolean recycle) {
        float width = 200;
        Bitmap newBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        // Painting white first means transparent source pixels come out white in the JPEG, which
        // has no alpha channel.
        canvas.drawColor(0xffffffff);
        Paint paint = new Paint();
        int resourceW = bitmap.getWidth();
        int resourceH = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Width and height are scaled separately, so the aspect ratio is not kept: a 400×100
        // source gets factors 0.5 and 2.0 and fills the whole square.
        matrix.postScale(width / resourceW, width / resourceH);
        canvas.drawBitmap(bitmap, matrix, paint);
        if (recycle) {
            bitmap.recycle();
        }
        // The scaled copy is this method's own, so it is always freed.
        return compressToLimit(newBitmap, true);
    }

    public static byte[] compressToLimit(Bitmap bitmap, boolean recycle) {
        int qt = 100;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, qt, byteArrayOutputStream);
        //while循环，byteArrayOutputStream的大小大于32kb进入压缩
        while (byteArrayOutputStream.toByteArray().length > 32 * 1024) {
            byteArrayOutputStream.reset();//置空byteArrayOutputStream
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Each pass re-encodes the same bitmap at the next quality (100, then 95, 90 and so
            // on), so losses from earlier attempts do not stack.
            qt -= 5;
            //压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, qt, byteArrayOutputStream);
        }
        // 最终操作后回收内存
        if (recycle) {
            bitmap.recycle();
        }
        byte[] bytes = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
