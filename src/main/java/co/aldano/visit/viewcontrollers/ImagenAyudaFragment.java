/*
 * Pager page that shows one drawable chosen by its resource name. create stores the name in the
 * arguments bundle and onCreate reads it back. onCreateView then builds an ImageView stretched to
 * fill its bounds.
 */
package co.aldano.visit.viewcontrollers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImagenAyudaFragment extends Fragment {

    public static final String ARG_IMAGE = "image";

    private String imageName;

    /**
     * Passing the name through the arguments rather than a field lets the system recreate the
     * fragment with the same image.
     */
    public static ImagenAyudaFragment create(String imageName) {
        ImagenAyudaFragment fragment = new ImagenAyudaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, imageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must have been built with create. Without arguments, getArguments() returns
        // null and this line throws.
        imageName = getArguments().getString(ARG_IMAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ImageView imageView = new ImageView(getActivity().getApplicationContext());
        // FIT_XY stretches the image to the view's size without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // An unknown name makes getIdentifier return 0, and setImageResource(0) then shows no
        // image. The lookup is hard-wired to the co.aldano.visit package.
        int id = getActivity().getResources().getIdentifier(imageName, "drawable", "co.aldano.visit");
        imageView.setImageResource(id);

        return imageView;
    }

    public String getImageName() {
        return imageName;
    }
}
