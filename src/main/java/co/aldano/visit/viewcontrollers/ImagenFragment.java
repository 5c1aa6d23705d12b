/*
 * Pager page that loads one image with Picasso from the string given to create, showing the logo
 * drawable until the image arrives. The string travels in the arguments bundle, so a page
 * recreated by DetalleActivity's pager keeps its image.
 */
package co.aldano.visit.viewcontrollers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.aldano.visit.R;

import com.squareup.picasso.Picasso;

public class ImagenFragment extends Fragment {

    public static final String ARG_IMAGE = "image";
    private String imageName;

    public static ImagenFragment create(String imageName) {
        ImagenFragment fragment = new ImagenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, imageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must have been built with create, or getArguments() is null here.
        imageName = getArguments().getString(ARG_IMAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ImageView imageView = new ImageView(getActivity().getApplicationContext());

        // The sizes are raw pixels, not density-independent units.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(200, 200));

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Picasso loads the image off the main thread and shows the logo placeholder until it is
        // ready.
        Picasso.with(getActivity()).load(imageName).placeholder(R.drawable.logo).into(imageView);

        return imageView;
    }

    public String getImageName() {
        return imageName;
    }
}
