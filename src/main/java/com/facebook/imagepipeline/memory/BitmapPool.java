/*
 * Pools Bitmaps by byte size, allocating one-pixel-wide RGB_565 bitmaps tall enough to hold the
 * requested bytes. Freed bitmaps are recycled, and only bitmaps that are unrecycled and mutable
 * count as reusable.
 */
package com.facebook.imagepipeline.memory;

import android.annotation.TargetApi;
import android.graphics.Bitmap;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.imageutils.BitmapUtil;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
@TargetApi(21)
public class BitmapPool extends BasePool<Bitmap> {
    public BitmapPool(MemoryTrimmableRegistry memoryTrimmableRegistry, PoolParams poolParams, PoolStatsTracker poolStatsTracker) {
        super(memoryTrimmableRegistry, poolParams, poolStatsTracker);
        initialize();
    }

    protected Bitmap alloc(int size) {
        // Height is the byte count divided by the RGB_565 bytes per pixel, rounded up. For
        // example, size 1001 gives ceil(1001 / 2) = 501 rows, a 1x501 bitmap of 1002 bytes.
        return Bitmap.createBitmap(1, (int) Math.ceil(size / (double) BitmapUtil.RGB_565_BYTES_PER_PIXEL), Bitmap.Config.RGB_565);
    }

    protected void free(Bitmap value) {
        Preconditions.checkNotNull(value);
        value.recycle();
    }

    @Override
    protected int getBucketedSize(int size) {
        return size;
    }

    protected int getBucketedSizeForValue(Bitmap value) {
        Preconditions.checkNotNull(value);
        // Keys a returned bitmap by its allocated byte count. Because getBucketedSize leaves
        // requested sizes unchanged, bucket size and requested byte size are the same number.
        return value.getAllocationByteCount();
    }

    @Override
    protected int getSizeInBytes(int value) {
        return value;
    }

    protected boolean isReusable(Bitmap bitmap) {
        Preconditions.checkNotNull(bitmap);
        return !bitmap.isRecycled() && bitmap.isMutable();
    }
}
