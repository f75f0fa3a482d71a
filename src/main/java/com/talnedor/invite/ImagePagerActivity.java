/*
 * Reads an array of image URI strings and a start index from the intent, under the same keys
 * PhotoAdapter writes, and pages through them with a ViewPager that inflates one ImageView per
 * page. Each page's image is loaded through the shared Universal Image Loader instance, which
 * onCreate initialises with the default configuration before any page is built.
 */
package com.talnedor.invite;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows the given images large, one a page, opened at the given position.
 */
public class ImagePagerActivity extends AppCompatActivity {

    String[] imageUrls;
    DisplayImageOptions options;
    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Must be present, because the pager adapter sizes itself from this array with no null
        // check.
        imageUrls = getIntent().getStringArrayExtra("com.nostra13.example.universalimageloader.IMAGES");
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empthy_photo)
                .showImageOnFail(R.drawable.empthy_photo)
                .build();
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page's view itself as its key, so identity decides
                // the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.item_list_image, container, false);
                // Overrides whatever scale type the shared item layout declares, so the whole
                // image fits the page.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageLoader.displayImage(imageUrls[position], imageView, options);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The index defaults to 0 when absent; for example, a tap on the second of two thumbnails
        // opens page 1.
        pager.setCurrentItem(getIntent().getIntExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0));
    }
}
