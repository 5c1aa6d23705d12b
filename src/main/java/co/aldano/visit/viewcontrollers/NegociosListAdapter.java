package co.aldano.visit.viewcontrollers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.aldano.visit.R;
import co.aldano.visit.mundo.Negocio;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adaptador para el listado de negocios
 * 
 */
public class NegociosListAdapter extends ArrayAdapter<Negocio> {

	/**
	 * Lista de los negocios
	 */
	private ArrayList<Negocio> values;

	/**
	 * Crea el adaptador
	 * @param context contexto en donde se relaciona
	 * @param textViewResourceId identificador de la vista
	 * @param objects negocios a mostrar
	 */
	public NegociosListAdapter(Context context, int textViewResourceId, ArrayList<Negocio> objects) {

		// The same list object is kept in values, so getCount and getView read what the caller
		// passed.
		super(context, textViewResourceId, objects);
		values = objects;

	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	public int getCount() {
		// Counts from values, not the superclass copy, so it stays in step after setNegocios.
		return values.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;

		// Reuses a recycled row when given one and inflates only when there is none.
		if(rowView == null){
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.negocioslist_item, parent, false);
		}

		Negocio n = values.get(position);

		// A null entry leaves a recycled row showing its old name.
		if(n!=null){
			String fontPath = "fonts/Brandon_reg.otf";
			// The font is loaded from assets again for every row that is drawn.
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);
			TextView tv = (TextView) rowView.findViewById(R.id.nombreNegocio);
			// Locale.US keeps the upper-casing the same whatever the device language is.
			tv.setText(n.getNombre().toUpperCase(Locale.US));
			tv.setTypeface(tf);
		}

		return rowView;
	}
	
	/**
	 * Cambia la lista de negocios
	 * @param lista
	 */
	public void setNegocios(ArrayList<Negocio> lista){
		// Does not call notifyDataSetChanged; the caller must do so for the list to redraw.
		this.values = lista;
	}


}
