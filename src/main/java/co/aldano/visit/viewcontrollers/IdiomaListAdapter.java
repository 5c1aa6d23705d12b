/*
 * Renders each string of its list as an uppercased negocioslist_item row in the brand font. The
 * list is set only in the constructor, since values has no setter.
 */
package co.aldano.visit.viewcontrollers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.aldano.visit.R;

import java.util.ArrayList;
import java.util.Locale;

public class IdiomaListAdapter extends ArrayAdapter<String> {

    private ArrayList<String> values;

    public IdiomaListAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        values = objects;
    }

    @Override
    public int getCount(){
        // Size of the constructor's list. Since there is no setter, the contents can change only
        // through the caller's own reference to that list.
        return values.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // reuse views
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.negocioslist_item, parent, false);
        }
        // set name
        String n = values.get(position);
        // A null entry leaves the row untouched, so a recycled view keeps its previous text.
        if (n != null) {

            String fontPath = "fonts/Brandon_reg.otf";
            // The font is created from assets on every getView call for a non-null entry.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(),fontPath);

            TextView tv = (TextView) rowView.findViewById(R.id.nombreNegocio);
            tv.setText(n.toUpperCase(Locale.US));
            tv.setTypeface(tf);
        }
        return rowView;
    }
}
