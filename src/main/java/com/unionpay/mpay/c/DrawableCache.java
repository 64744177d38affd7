/*
 * Builds drawables from small integer ids and keeps a weak cache of their shared constant states
 * in a single lazily created instance. `loadDrawable` splits each id by its thousands: 2000-range
 * ids become selectors built from four other ids, 3000-range ids become gradients, and 4000-range
 * ids become shapes, all read from the parallel arrays in `DrawableTables`. An id not built from
 * the tables, or one whose factory returns null, is read from a packed `res/drawable/data.bin`
 * resource and optionally rescaled. `clear` recycles the cached bitmaps and drops the instance, so
 * the next `getInstance` starts afresh.
 */
package com.unionpay.mpay.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.unionpay.mpay.utils.DrawableFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public final class DrawableCache {

    /**
     * Created on the first `getInstance` call and reset to null by `clear`; until then, every call
     * returns the same object whatever context it is given.
     */
    private static DrawableCache instance = null;

    /**
     * Maps a boxed resource id to a `WeakReference` to a `Drawable.ConstantState`; once a state is
     * collected, its entry goes stale and is removed the next time that id is looked up.
     */
    private HashMap drawableCache = new HashMap();

    private Context context = null;

    private DrawableCache(Context context) {
        this.context = context;
    }

    public static DrawableCache getInstance(Context context) {
        if (instance == null) {
            instance = new DrawableCache(context);
        }

        return instance;
    }

    /**
     * Loads id 1035 at its natural size; only a `BitmapDrawable` result gets tiling, repeating
     * horizontally and mirroring vertically, plus dithering.
     */
    public final Drawable getTiledBackground() {
        Drawable result = loadDrawable(1035, -1, -1);

        if (result != null && result instanceof BitmapDrawable) {
            ((BitmapDrawable) result).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.MIRROR);
            ((BitmapDrawable) result).setDither(true);
        }

        return result;
    }

    /**
     * Passing -1 for both dimensions keeps the image at its natural size.
     */
    public final Drawable getDrawable(int id) {
        return loadDrawable(id, -1, -1);
    }

    /**
     * A negative id returns null, which is how the -1 slots in selector rows turn into empty
     * states. A target of -1 means that dimension is not fixed, and a cache hit returns a new
     * drawable built from the stored state.
     */
    public final Drawable loadDrawable(int resId, int targetWidth, int targetHeight) {
        Drawable result = null;
        if (resId < 0) {
            return result;
        }

        Drawable cachedDrawable = null;
        WeakReference weakRef = (WeakReference) this.drawableCache.get(resId);
        if (weakRef != null) {
            Drawable.ConstantState state = (Drawable.ConstantState) weakRef.get();
            if (state != null) {
                cachedDrawable = state.newDrawable();
                return cachedDrawable;
            } else {
                // Drops the stale entry so the id is rebuilt below and then cached again.
                drawableCache.remove(Integer.valueOf(resId));
            }
        }

        // Integer division separates type from index: id 3004 gives type 3000 and offset 4, while
        // 1035 gives type 1000 and offset 35, which matches no case and falls through to the data
        // file.
        int resourceType = resId / 1000 * 1000;
        int entryOffset = resId - resourceType;

        switch (resourceType) {
        case 2000:
            // The offset picks a row of `resourceIds`, and only its first four entries are read;
            // each one is loaded recursively with the same target size.
            int[] selectorIds = DrawableTables.resourceIds[entryOffset];
            cachedDrawable = DrawableFactory.createSelector(
                    loadDrawable(selectorIds[0], targetWidth, targetHeight),
                    loadDrawable(selectorIds[1], targetWidth, targetHeight),
                    loadDrawable(selectorIds[2], targetWidth, targetHeight),
                    loadDrawable(selectorIds[3], targetWidth, targetHeight));
            break;

        case 3000:
            // The offset indexes the gradient arrays in `DrawableTables` in parallel, passing all
            // four values of that row's `cornerRadii`.
            cachedDrawable = DrawableFactory.createGradient(
                    DrawableTables.gradientTypes[entryOffset],
                    DrawableTables.gradientColors[entryOffset],
                    DrawableTables.gradientStops[entryOffset],
                    DrawableTables.cornerRadii[entryOffset][0],
                    DrawableTables.cornerRadii[entryOffset][1],
                    DrawableTables.cornerRadii[entryOffset][2],
                    DrawableTables.cornerRadii[entryOffset][3]
                    );
            break;

        case 4000:
            // The offset indexes `fillColors`, `strokeWidths` and `dashWidths` in parallel, so the
            // three arrays must stay the same length.
            cachedDrawable = DrawableFactory.createShape(
                    DrawableTables.fillColors[entryOffset],
                    DrawableTables.strokeWidths[entryOffset],
                    DrawableTables.dashWidths[entryOffset]
                    );
            break;
        default:
            break;
        }

        if (cachedDrawable == null) {
            // The file is opened fresh from the classpath on each miss and read from its start,
            // because the index sits at the beginning.
            InputStream drawableDataStream = DrawableResources.class.getClassLoader().getResourceAsStream("res/drawable/data.bin");
            DataInputStream dataInputStream = new DataInputStream(drawableDataStream);
            try {
                // The index holds 8 bytes (offset, length) per entry
                int skipOffset = (resId - 1000) * 8;
                long totalSkipped = 0;
                // `skip` may skip fewer bytes than asked, so the loop repeats until the whole
                // distance is covered.
                while (totalSkipped < skipOffset) {
                    long skipped = dataInputStream.skip(skipOffset - totalSkipped);
                    totalSkipped += skipped;
                }

                int dataPosition = dataInputStream.readInt();
                int dataLength = dataInputStream.readInt();
                // After the two ints are read, the stream sits 8 bytes past the entry, so the
                // absolute `dataPosition` is turned into a relative distance: for id 1002 at
                // position 5000, the stream is at 24, so 4976 bytes are skipped.
                skipOffset = dataPosition - ((resId - 1000) * 8 + 8);

                totalSkipped = 0;
                while (totalSkipped < skipOffset) {
                    long skipped = dataInputStream.skip(skipOffset - totalSkipped);
                    totalSkipped += skipped;
                }

                dataInputStream.mark(dataLength);
                Bitmap bitmap = BitmapFactory.decodeStream(dataInputStream);
                Rect padding = new Rect();

                byte[] npc;
                // A bitmap with no nine-patch chunk takes the scaling branches below; a nine-patch
                // ignores the target size.
                if (null == (npc = bitmap.getNinePatchChunk())) {
                    if (-1 != targetHeight && -1 != targetWidth) {
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                        // `createScaledBitmap` can hand back the same bitmap when no resize is
                        // needed, so the source is recycled only when it differs, leaving the
                        // bitmap that will be displayed intact.
                        if (scaledBitmap != bitmap) {
                            bitmap.recycle();
                        }
                        cachedDrawable = new BitmapDrawable(context.getResources(), scaledBitmap);
                    } else if (-1 != targetHeight && -1 == targetWidth) {
                        // With only the height fixed, the width follows the aspect ratio: a
                        // 200x100 bitmap with a target height of 50 becomes 100x50.
                        targetWidth = (int) (((float) bitmap.getWidth() / bitmap.getHeight()) * targetHeight);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                        if (scaledBitmap != bitmap) {
                            bitmap.recycle();
                        }
                        cachedDrawable = new BitmapDrawable(context.getResources(), scaledBitmap);
                    } else if (-1 != targetWidth && -1 == targetHeight) {
                        // With only the width fixed, the height follows the aspect ratio: a
                        // 200x100 bitmap with a target width of 80 becomes 80x40.
                        targetHeight = (int) (((float) bitmap.getHeight() / bitmap.getWidth()) * targetWidth);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                        if (scaledBitmap != bitmap) {
                            bitmap.recycle();
                        }
                        cachedDrawable = new BitmapDrawable(context.getResources(), scaledBitmap);
                    } else {
                        cachedDrawable = new BitmapDrawable(context.getResources(), bitmap);
                    }
                } else {
                    cachedDrawable = new NinePatchDrawable(context.getResources(), bitmap, npc, padding, null);
                }
                dataInputStream.close();
                drawableDataStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // On a read failure this returns null and caches nothing.
                cachedDrawable = null;
            }
        }

        if (cachedDrawable != null) {
            // Storing only a weak reference to the shared state lets the cache avoid keeping
            // bitmaps alive by itself.
            drawableCache.put(resId, new WeakReference(cachedDrawable.getConstantState()));
        }

        return cachedDrawable;
    }

    /**
     * For each state still alive, makes a drawable from it to reach the shared bitmap and recycles
     * it, so drawables handed out earlier that share that bitmap can no longer be drawn; then it
     * empties the map and drops the instance.
     */
    public final void clear() {
        Iterator iter = drawableCache.values().iterator();
        WeakReference ref;
        Drawable.ConstantState state;
        Drawable d;
        while (iter.hasNext()) {
            ref = (WeakReference) iter.next();
            state = (Drawable.ConstantState) ref.get();
            if (state == null) {
                continue;
            }

            d = state.newDrawable();
            if (d instanceof BitmapDrawable) {
                ((BitmapDrawable) d).getBitmap().recycle();
            }
        }
        drawableCache.clear();
        instance = null;
    }

}
