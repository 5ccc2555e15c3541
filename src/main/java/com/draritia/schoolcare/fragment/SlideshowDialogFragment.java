/*
 * Runs a full-screen image pager whose whole state comes from its arguments Bundle, which must be
 * set before the view is created, because onCreateView reads it without checks. onCreateView
 * installs SlidePagerAdapter over the list, jumps to the start index and fills the counter and
 * title through showInfo; a page listener then calls showInfo again on every swipe. The download
 * click reads the pager's current item at click time, so it always follows the page on screen.
 */
package com.draritia.schoolcare.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draritia.schoolcare.R;
import com.draritia.schoolcare._interface.Downloadcall;
import com.draritia.schoolcare.bean.ImageBean;

import java.util.ArrayList;

/**
 * Full-screen pager over the gallery's images ("images"), opened at "position"; the download icon hands the shown
 * image to the activity's Downloadcall.
 */
public class SlideshowDialogFragment extends DialogFragment {

    /**
     * Shared by the adapter, showInfo and the download click; it is set in onCreateView and is
     * null before that.
     */
    ArrayList<ImageBean> images;
    ViewPager viewPager;
    TextView lblCount, lblTitle;

    public static SlideshowDialogFragment newInstance() {
        return new SlideshowDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen black theme without a title bar, so the pager fills the whole display.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_slider, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        lblCount = (TextView) v.findViewById(R.id.lbl_count);
        lblTitle = (TextView) v.findViewById(R.id.title);
        ImageView imDownload = (ImageView) v.findViewById(R.id.im_download);
        // A Bundle returns the list as a Serializable, so this cast is unchecked, which is why the
        // method suppresses that warning.
        images = (ArrayList<ImageBean>) getArguments().getSerializable("images");
        // Bundle.getInt gives 0 when the key is absent. The value must lie between 0 and the list
        // size minus 1, or showInfo's get throws.
        int position = getArguments().getInt("position");

        viewPager.setAdapter(new SlidePagerAdapter());
        // Jumping without animation happens before the listener is attached, so no onPageSelected
        // reaches showInfo for this first page.
        viewPager.setCurrentItem(position, false);
        // That is why the first page's counter and title are filled here by a direct call.
        showInfo(position);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showInfo(position);
            }
        });
        imDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current item is read at click time rather than captured earlier, so the
                // image downloaded matches the page on screen after any swipes.
                ImageBean bean = images.get(viewPager.getCurrentItem());
                ((Downloadcall) getActivity()).dwncall(bean.getImagelink(), bean.getImage_filename());
            }
        });
        return v;
    }

    private void showInfo(int position) {
        // Converts the zero-based position to one-based for display; for example, position 2 in a
        // list of 5 shows "3 of 5".
        lblCount.setText((position + 1) + " of " + images.size());
        lblTitle.setText(images.get(position).getTitle());
    }

    private class SlidePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates its own layout and must add itself to the container, because
            // instantiateItem returns the View itself as the page key.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.image_fullscreen_preview, container, false);
            ImageView imagePreview = (ImageView) view.findViewById(R.id.image_preview);
            // Glide loads the link asynchronously and shows market_placeholder until the image
            // arrives.
            Glide.with(getActivity()).load(images.get(position).getImagelink())
                    .placeholder(R.drawable.market_placeholder).into(imagePreview);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object is the page View itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page the pager discards, using that same View key.
            container.removeView((View) object);
        }
    }
}
