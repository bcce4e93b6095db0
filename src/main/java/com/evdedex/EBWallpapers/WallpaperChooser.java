/*
 * Lets the user browse bundled wallpapers as a strip of thumbnails, previews the selected one full
 * size and applies it as the system wallpaper. onCreate fills two parallel lists of drawable ids
 * from two string arrays. The adapter serves thumbnails by gallery position, while the selection
 * listener and the set button look up the full image at that same position. The lists must stay
 * index-aligned, which addWallpapers keeps by adding exactly one entry to each list per name.
 */
package com.evdedex.EBWallpapers;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;

public class WallpaperChooser extends Activity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    private static final String TAG = "WallpaperChooser";

    private final ArrayList<Integer> mThumbs = new ArrayList<Integer>();
    private final ArrayList<Integer> mImages = new ArrayList<Integer>();
    private Gallery mGallery;
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_chooser);
        // The main array is added before the extra one, so gallery positions follow the main names
        // first.
        addWallpapers(R.array.wallpapers);
        addWallpapers(R.array.extra_wallpapers);

        mImageView = findViewById(R.id.wallpaper);
        mGallery = findViewById(R.id.gallery);
        mGallery.setAdapter(new ImageAdapter());
        mGallery.setOnItemSelectedListener(this);
        findViewById(R.id.set).setOnClickListener(this);
    }

    /**
     * For each name, this looks up the drawable "name" and the thumbnail "name_small" in this
     * package; getIdentifier returns 0 for a missing drawable, so a missing image gives 0 rather
     * than an error.
     */
    private void addWallpapers(int list) {
        Resources resources = getResources();
        String packageName = getPackageName();
        for (String name : resources.getStringArray(list)) {
            mImages.add(resources.getIdentifier(name, "drawable", packageName));
            mThumbs.add(resources.getIdentifier(name + "_small", "drawable", packageName));
        }
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mImageView.setImageResource(mImages.get(position));
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void onClick(View v) {
        try {
            // Applies the full image at the gallery's current selection; finish runs only if
            // setResource returns, so on IOException the chooser stays open and the failure is
            // only logged.
            WallpaperManager.getInstance(this).setResource(mImages.get(mGallery.getSelectedItemPosition()));
            finish();
        } catch (IOException e) {
            Log.e(TAG, "Failed to set wallpaper", e);
        }
    }

    private class ImageAdapter extends BaseAdapter {
        public int getCount() {
            return mThumbs.size();
        }

        public Object getItem(int position) {
            return mThumbs.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled item view when the Gallery supplies one, inflating wallpaper_item
            // only otherwise.
            ImageView image = (ImageView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.wallpaper_item, parent, false));
            image.setImageResource(mThumbs.get(position));
            return image;
        }
    }
}
