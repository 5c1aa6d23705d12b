/*
 * Fills each grid cell with a business's image, which Picasso downloads into the cell's ImageView.
 */
package co.aldano.visit.viewcontrollers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import co.aldano.visit.R;
import co.aldano.visit.mundo.Negocio;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecomendadosAdapter extends ArrayAdapter<Negocio> {
	
	private ArrayList<Negocio> values;

	public RecomendadosAdapter(Context context, int textViewResourceId, ArrayList<Negocio> objects) {
		super(context, textViewResourceId, objects);
		values = objects;
	}
		
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		
		// A recycled cell is reused; a layout is inflated only when none is given.
		if(rowView == null){
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.reclist_item, null);
		}
		
		Negocio n = values.get(position);
		 
		if(n!=null){
		
		ImageView imagen = (ImageView) rowView.findViewById(R.id.itemFeaturedImage);
		
		// Drops the last four characters of the main image path and appends "_fav.png", so
		// "a/b.jpg" becomes "a/b_fav.png". The path must be at least four characters long.
		String url = n.getImagenPrincipal().substring(0, n.getImagenPrincipal().length()-4)+"_fav.png";
		
		Picasso.with(getContext()).load(url).into(imagen);
		
		}

		return rowView;
	}

}
