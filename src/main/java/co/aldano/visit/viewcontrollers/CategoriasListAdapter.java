/*
 * Renders each string of its list as one negocioslist_item row. The owning activity keeps the list
 * and refreshes it by calling setCategorias and then notifyDataSetChanged.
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

/**
 * Adapter that shows category names uppercased in the brand font. It reads from values, so
 * setCategorias can swap the data without rebuilding the adapter.
 */
public class CategoriasListAdapter extends ArrayAdapter<String> {

    /**
     * Backing list for getCount and getView. The superclass keeps its own reference to the
     * constructor's list, and setCategorias does not change that reference.
     */
    private ArrayList<String> values;

    public CategoriasListAdapter(Context context, int textViewResourceId, ArrayList<String> lista) {
        super(context, textViewResourceId, lista);
        values = lista;
    }

    @Override
    public int getCount(){
        // Counts values rather than the superclass's list, so a list swapped in through
        // setCategorias gets the right size.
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
        // A null entry leaves the row as it is, so a recycled row would keep the name it showed
        // before.
        if (n != null) {

            String fontPath = "fonts/Brandon_reg.otf";
            // The font is created from assets each time a row with a non-null entry is drawn.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);

            TextView tv = (TextView) rowView.findViewById(R.id.nombreNegocio);
            // Locale.US keeps the case mapping independent of the device language; for example,
            // "cafés" becomes "CAFÉS".
            tv.setText(n.toUpperCase(Locale.US));
            tv.setTypeface(tf);
        }
        return rowView;
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged for the rows to be
     * redrawn.
     */
    public void setCategorias(ArrayList<String> lista){
        values = lista;
    }
}
