/*
 * Drives the wallpaper chooser under Robolectric. It checks the opening gallery and preview, that
 * selecting a thumbnail changes the preview, and that the set button applies the selected
 * wallpaper and finishes. With a shadow whose setResource always fails, it checks that the chooser
 * stays open instead.
 */
package com.evdedex.EBWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class WallpaperChooserTest {

    /** Starts the app the way Android does: the launcher intent that the manifest declares. */
    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The activity class comes from the manifest's launcher intent rather than being named
        // directly, so a wrong launcher entry makes every test fail.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> chooser =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(chooser, intent).setup().get();
        // Runs queued main-thread work, such as selection callbacks posted by the Gallery, before
        // the assertions read views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int shown(ImageView view) {
        // Reads, through the Robolectric shadow, the resource id the drawable was decoded from;
        // this assumes the view holds a BitmapDrawable.
        return shadowOf((BitmapDrawable) view.getDrawable()).getCreatedFromResId();
    }

    private static void select(Gallery gallery, int position) {
        gallery.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithAllThumbnailsAndTheFirstPreviewed() throws Exception {
        Activity activity = launch();
        Gallery gallery = activity.findViewById(R.id.gallery);
        assertEquals(activity.getString(R.string.app_label), activity.getTitle());
        // Expects the two string arrays together to have 95 names, one gallery item each.
        assertEquals(95, gallery.getCount());
        assertEquals(0, gallery.getSelectedItemPosition());
        assertEquals(R.drawable.a1_small, shown((ImageView) gallery.getSelectedView()));
        assertEquals(R.drawable.a1, shown(activity.findViewById(R.id.wallpaper)));
    }

    @Test
    public void selectingAThumbnailPreviewsItsWallpaper() throws Exception {
        Activity activity = launch();
        Gallery gallery = activity.findViewById(R.id.gallery);
        ImageView preview = activity.findViewById(R.id.wallpaper);
        select(gallery, 3);
        // Positions index the concatenated name list, so position 3 is the fourth name.
        assertEquals(R.drawable.a33, shown(preview));
        select(gallery, 42);
        assertEquals(R.drawable.a3d_city, shown(preview));
    }

    @Test
    public void setMakesTheSelectedOneTheWallpaperAndCloses() throws Exception {
        Activity activity = launch();
        select(activity.findViewById(R.id.gallery), 53);
        activity.findViewById(R.id.set).performClick();
        assertTrue(WallpaperManager.getInstance(activity).hasResourceWallpaper(R.drawable.bucky));
        assertTrue(activity.isFinishing());
    }

    /** A WallpaperManager whose every setResource fails, as on a full disk. */
    @Implements(WallpaperManager.class)
    public static class FailingWallpaperManager {
        @Implementation
        protected int setResource(int resid, int which) throws IOException {
            throw new IOException("no space left");
        }
    }

    @Test
    @Config(shadows = FailingWallpaperManager.class)
    public void aFailedSetLeavesTheChooserOpen() throws Exception {
        Activity activity = launch();
        // No selection is made, so the click tries to apply the item at position 0.
        activity.findViewById(R.id.set).performClick();
        assertFalse(activity.isFinishing());
    }
}
