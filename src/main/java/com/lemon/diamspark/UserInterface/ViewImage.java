/*
 * Shows a full-screen, swipeable gallery of images whose addresses arrive as a JSON array string
 * in the imageurl extra. onCreate parses the array and hands it to the inner ImageAdapter, which
 * builds one zoomable page per entry. Universal Image Loader fetches each picture while a per-page
 * spinner shows. Every page is kept alive, since the off-screen limit equals the array length. The
 * toolbar's navigation icon and the back key both finish the activity with a custom slide
 * animation.
 */
package com.lemon.diamspark.UserInterface;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.customcontroll.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONException;

public class ViewImage extends AppCompatActivity {

    ViewPager imagePager;
    Toolbar toolbar;
    DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imagePager = (ViewPager) findViewById(R.id.imgpager);
        imagePager.setClipToPadding(false);
        imagePager.setPageMargin(0);

        Intent intent = getIntent();

        // With memory and disk caching off, each page downloads its image anew. RGB_565 stores 2
        // bytes per pixel instead of 4, so a 1000 by 1000 photo decodes to about 2,000,000 bytes
        // rather than 4,000,000, at the cost of transparency.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        try {
            // If the extra is not a valid JSON array, the exception is only printed: no adapter is
            // set and the pager stays empty.
            JSONArray arr = new JSONArray(intent.getStringExtra("imageurl"));
            ImageAdapter imageAdapter = new ImageAdapter(arr);
            imagePager.setAdapter(imageAdapter);
            // With the limit equal to the number of images, the pager keeps every page created and
            // attached around the current one; an array of 10 addresses keeps 10 pages and their
            // bitmaps in memory.
            imagePager.setOffscreenPageLimit(arr.length());
            imagePager.setCurrentItem(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setupToolbar();


    }

    private void setupToolbar() {
        // If the layout has no toolbar, the activity shows no action bar at all.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_cancel_white_36dp);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(AppConstant.formatTitle("Images", this));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // closeWithTransition is still called after the default handling so that the slide
        // animation is set for this exit.
        closeWithTransition();
    }

    private void closeWithTransition() {
        finish();
        // overridePendingTransition has to follow finish to apply to this exit.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                closeWithTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }

    /**
     * Keys each page by its own root view: instantiateItem returns the inflated layout,
     * isViewFromObject compares by identity, and destroyItem removes that same view. The layout's
     * root must be a FrameLayout, because destroyItem and isViewFromObject both cast to it.
     */
    public class ImageAdapter extends PagerAdapter {
        private JSONArray imageUrls;
        LayoutInflater inflater;

        ImageAdapter(JSONArray images) {
            imageUrls = images;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((FrameLayout) object);
        }

        @Override
        public int getCount() {
            return imageUrls.length();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            final View imageLayout = inflater.inflate(R.layout.view_image_layout, view, false);
            final TouchImageView imageView = (TouchImageView) imageLayout.findViewById(R.id.imgViewSingle);
            final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.progressBarImage);
            progressBar.setVisibility(View.GONE);
            // Each space in the address is replaced by %20 before loading, so a b.jpg becomes
            // a%20b.jpg; no other character is encoded. A bad array entry is only printed, and its
            // page stays blank.
            try {
                String imageUrl = imageUrls.getString(position);
                if (imageUrl.contains(" "))
                    imageUrl = imageUrl.replace(" ", "%20");
                // The spinner shows only while a download runs and hides on success or failure; a
                // cancelled load leaves it as it is.
                ImageLoader.getInstance().displayImage(imageUrl, imageView,
                        imageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ((ViewPager) view).addView(imageLayout, view.getChildCount() <= position ? view.getChildCount() : position);

            // The page was added above at index position clamped to the current child count, so
            // position 3 with only 2 children goes in at index 2 and addView never gets an
            // out-of-range index. The same view is returned as the page's key.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((FrameLayout) object);
        }

        /**
         * Each page fills the full pager width; a value below 1.0 would let part of the next page
         * show.
         */
        public float getPageWidth(int position) {
            return 1.0f;
        }
    }
}
