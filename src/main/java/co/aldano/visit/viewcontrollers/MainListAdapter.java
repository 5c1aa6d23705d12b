/*
 * Fills the imageButton view of each mainlist_item row with the drawable named by its string,
 * resolving the name each time the row is drawn.
 */
package co.aldano.visit.viewcontrollers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import co.aldano.visit.R;

import java.util.ArrayList;

/**
 * Shows each string as a drawable looked up by name in the co.aldano.visit package.
 */
public class MainListAdapter extends ArrayAdapter<String> {

    /**
     * Kept for resource lookups; it is the same context that was passed to super.
     */
    private Context context;
    private ArrayList<String> values;

    public MainListAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        values = objects;
    }

    @Override
    public int getCount(){
        return values.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // reuse views
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.mainlist_item, parent, false);
        }
        // set image
        String resource = values.get(position);
        // A null name leaves a recycled row showing its previous image.
        if (resource != null) {

            // getIdentifier returns 0 when no drawable has that name, and setImageResource(0) then
            // shows no image. For example, "boton_mapa" resolves to the id of the boton_mapa
            // drawable.
            int id = context.getResources().getIdentifier(resource, "drawable", "co.aldano.visit");
            ImageView b = (ImageView) rowView.findViewById(R.id.imageButton);
            b.setImageResource(id);
            b.invalidate();
        }
        return rowView;
    }
}
