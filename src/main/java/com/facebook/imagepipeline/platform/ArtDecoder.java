package com.facebook.imagepipeline.platform;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.Pools;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.streams.LimitedInputStream;
import com.facebook.common.streams.TailAppendingInputStream;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.memory.BitmapPool;
import com.facebook.imageutils.BitmapUtil;
import com.facebook.imageutils.JfifUtil;

import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.annotation.concurrent.ThreadSafe;

/**
 * A PlatformDecoder that decodes into bitmaps taken from a BitmapPool.
 */
@ThreadSafe
@TargetApi(21)
public class ArtDecoder implements PlatformDecoder {

    /**
     * Appended to the stream in the length-limited decode only when encodedImage.isCompleteAt(length) is
     * false.
     */
    private static final byte[] EOI_TAIL = new byte[] { (byte) JfifUtil.MARKER_FIRST_BYTE, (byte) JfifUtil.MARKER_EOI };

    private final BitmapPool bitmapPool;
    final Pools.SynchronizedPool<ByteBuffer> decodeBuffers;

    /**
     * Passes maxNumThreads fresh 16384-byte buffers to decodeBuffers.release; zero or negative passes none.
     */
    public ArtDecoder(
            BitmapPool bitmapPool,
            int maxNumThreads,
            Pools.SynchronizedPool
                                                byteBufferPool) {

        this.bitmapPool = bitmapPool;
        decodeBuffers = byteBufferPool;
        for (int i = 0; i < maxNumThreads; i++) {
            decodeBuffers.release(ByteBuffer.allocate(16384));
        }
    }

    @Override
    public CloseableReference<Bitmap> decodeFromEncodedImage(
            EncodedImage encodedImage,
            Bitmap.Config bitmapConfig) {
        final BitmapFactory.Options options = getDecodeOptionsForStream(encodedImage, bitmapConfig);

        // At most one retry: the retry requests ARGB_8888, so a second failure is rethrown.
        boolean retryOnFail = options.inPreferredConfig != Bitmap.Config.ARGB_8888;
        try {
            return decodeStaticImageFromStream(encodedImage.getInputStream(), options);
        } catch (RuntimeException re) {
            if (retryOnFail) {
                return decodeFromEncodedImage(encodedImage, Bitmap.Config.ARGB_8888);
            }
            throw re;
        }
    }

    @Override
    public CloseableReference<Bitmap> decodeJPEGFromEncodedImage(
            EncodedImage encodedImage,
            Bitmap.Config bitmapConfig,
            int length) {

        final boolean isJpegComplete = encodedImage.isCompleteAt(length);
        final BitmapFactory.Options options = getDecodeOptionsForStream(encodedImage, bitmapConfig);
        InputStream jpegDataStream = encodedImage.getInputStream();
        Preconditions.checkNotNull(jpegDataStream);
        // Wrapped only when the image holds more than length bytes; otherwise the stream is read
        // whole.
        if (encodedImage.getSize() > length) {
            jpegDataStream = new LimitedInputStream(jpegDataStream, length);
        }
        if (!isJpegComplete) {
            jpegDataStream = new TailAppendingInputStream(jpegDataStream, EOI_TAIL);
        }

        boolean retryOnFail = options.inPreferredConfig != Bitmap.Config.ARGB_8888;
        try {
            return decodeStaticImageFromStream(jpegDataStream, options);
        } catch (RuntimeException re) {
            if (retryOnFail) {
                // The retry uses decodeFromEncodedImage, so it decodes the full stream without
                // the length limit or appended tail.
                return decodeFromEncodedImage(encodedImage, Bitmap.Config.ARGB_8888);
            }
            throw re;
        }
    }

    /**
     *
     * @param inputStream the InputStream that will be used to BitmapFactory.decodeStream.
     * @param options the BitmapFactory.Options that will passed to BitmapFactory.decodeStream.
     * @return the decoded bitmap wrapped by a CloseableReference.
     */
    protected CloseableReference<Bitmap> decodeStaticImageFromStream(
            InputStream inputStream,
            BitmapFactory.Options options) {

        Preconditions.checkNotNull(inputStream);
        int sizeInBytes = BitmapUtil.getSizeInByteForBitmap(options.outWidth, options.outHeight, options.inPreferredConfig);

        // Sized from the bounds getDecodeOptionsForStream() measured and the preferred config; a null result is rejected
        // before it can reach inBitmap.
        final Bitmap bitmap = bitmapPool.get(sizeInBytes);
        if (bitmap == null) {
            throw new NullPointerException("BitmapPool.get returned null");
        }
        options.inBitmap = bitmap;

        // A null from decodeBuffers.acquire() falls back to a fresh buffer; the finally block passes either one
        // to decodeBuffers.release.
        ByteBuffer decodeBuffer = decodeBuffers.acquire();
        if (decodeBuffer == null) {
            decodeBuffer = ByteBuffer.allocate(16384);
        }

        final Bitmap decodedBitmap;
        try {
            options.inTempStorage = decodeBuffer.array();
            decodedBitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (RuntimeException re) {
            bitmapPool.release(bitmap);
            throw re;
        } finally {
            decodeBuffers.release(decodeBuffer);
        }

        // A result other than the supplied inBitmap means the pooled bitmap was not decoded into;
        // both are discarded and the call fails.
        if (bitmap != decodedBitmap) {
            bitmapPool.release(bitmap);
            if (decodedBitmap != null) {
                decodedBitmap.recycle();
            }
            throw new IllegalStateException();
        }

        return CloseableReference.of(decodedBitmap, bitmapPool);
    }

    /**
     * Builds the options that will be passed to BitmapFactory.decodeStream.
     * <p/> We find the size from the image's header.
     * @param encodedImage the encoded image.
     * @param bitmapConfig the Bitmap.Config that will be used.
     * @return the options that will be passed to BitmapFactory.decodeStream.
     */
    private static BitmapFactory.Options getDecodeOptionsForStream(
            EncodedImage encodedImage,
            Bitmap.Config bitmapConfig) {

        // Reads the header only; BitmapFactory sets outWidth or outHeight to -1 when it cannot
        // decode them.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = encodedImage.getSampleSize();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(encodedImage.getInputStream(), null, options);
        if (options.outWidth == -1 || options.outHeight == -1) {
            throw new IllegalArgumentException();
        }

        options.inJustDecodeBounds = false;
        options.inDither = true;
        options.inPreferredConfig = bitmapConfig;
        // Mutable so the result passes the isMutable check in BitmapPool.isReusable.
        options.inMutable = true;
        return options;
    }
}
