/*
 * Puts the banner's image address into the fragment's arguments and loads it with Glide into a
 * centre-cropped ImageView made in code.
 */
package howdy.app.com.howdy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import howdy.app.com.howdy.R;

/**
 * One page of the home banner: the banner's image.
 */
public class StoreCouponsFragment extends Fragment {

    /**
     * Only the image address goes into the arguments, which survive recreation of the fragment.
     */
    public static StoreCouponsFragment newInstance(String imageUrl, String id, String flag) {
        StoreCouponsFragment fragment = new StoreCouponsFragment();
        Bundle args = new Bundle();
        args.putString("images_url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // with(this) ties the load to this fragment's lifecycle; the placeholder shows while
        // loading.
        Glide.with(this).load(getArguments().getString("images_url")).placeholder(R.drawable.howdy_noimg).into(image);
        return image;
    }
}
