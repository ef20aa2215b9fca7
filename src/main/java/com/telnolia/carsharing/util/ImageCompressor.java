/*
 * Shrinks a picture from a content Uri into a JPEG file of about 300 KB, and downloads pictures
 * into a caller-supplied map. The slow work runs on one shared background thread. compressToFile
 * does the work synchronously, and compressAsync runs it on the executor. cacheImage shows the
 * image with Glide at once, then queues a download on the same executor.
 */
package com.telnolia.carsharing.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.telnolia.carsharing.CarApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageCompressor {
    /**
     * A single thread, so compress and download jobs run one at a time in the order submitted, and
     * a long job delays every later one.
     */
    static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The file is null when the picture could not be read or the result could not be saved.
     */
    public interface FileCallback {
        void onFileReady(File file);
    }

    //先显示图片，再在后台下载图片文件并以key存入cache
    public static void cacheImage(final String key, final Map<String, File> cache, ImageView view, final String url) {
        // Returns before loading or caching anything, so no entry is added for a null or empty
        // url.
        if (url == null || url.length() == 0) return;

        Glide.with(CarApplication.instance).load(url).into(view);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                FutureTarget<File> future = Glide.with(CarApplication.instance)
                        .load(url)
                        .downloadOnly(500, 500);
                try {
                    String path = future.get().getAbsolutePath();
                    // The map is written from the executor thread, so it must tolerate writes from
                    // there. On failure, no entry is added.
                    cache.put(key, new File(path));
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }

            }
        };
        executor.execute(runnable);
    }

    //压缩图片，尽量使其不超过300K， 有可能会发生异常
    public static File compressToFile(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        // Trace: the loop's first pass recompresses at 100. Quality then drops by 10 down to 10,
        // then by 2 to 8, 6 and 4. After writing at 4 it becomes 2 and the loop stops, so the last
        // attempt may still be over the limit.
        int options = 100;
        // Integer division lets slightly larger outputs through: 308,000 / 1024 = 300, which is
        // not above 300, so that size ends the loop.
        while (stream.toByteArray().length / 1024 > 300) {  //循环判断如果压缩后图片是否大于300kb,大于继续压缩
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
            if (options <= 10) {
                options -= 2;
            } else {
                options -= 10;
            }
            if (options < 3) break;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            // The bitmap is recycled once the compressed bytes are measured, before they are
            // written.
            System.gc();
        }

        // The file is named by the current time in milliseconds, inside the app's external image
        // folder.
        File file = new File(context.getExternalFilesDir("image"), System.currentTimeMillis() + ".jpg");
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            // The bytes measured in the loop above are written as they are.
            bos.write(stream.toByteArray());
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    //在后台线程压缩，完成后回调
    public static void compressAsync(final Context context, final Uri uri, final FileCallback callback) {
        Runnable compressRunnable = new Runnable() {
            @Override
            public void run() {
                // The callback runs on the executor thread, not the main thread, and receives null
                // whenever compressToFile returns null.
                callback.onFileReady(compressToFile(context, uri));
            }
        };
        executor.execute(compressRunnable);
    }
}
