/*
 * Shows the favourite businesses from VisitManager in a grid. Tapping a business opens
 * DetalleActivity with its id, and the button opens MapActivity with a "fav" extra. The grid's
 * adapter and the lista read by taps are always built from the same list.
 */
package co.aldano.visit.viewcontrollers;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import co.aldano.visit.R;
import co.aldano.visit.mundo.Negocio;
import co.aldano.visit.mundo.VisitManager;

import java.util.ArrayList;

public class FavoritosFragment extends Fragment {

    private ArrayList<Negocio> lista;
    private GridView gridView;
    private RecomendadosAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View rootView = inflater.inflate(R.layout.activity_favoritos, container, false);

        String fontPath = "fonts/Brandon_reg.otf";
        // Only the button gets the brand font here.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),fontPath);
        Button b = (Button) rootView.findViewById(R.id.buttonFav);
        b.setTypeface(tf);

        b.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = new Intent(getActivity(), MapActivity.class);
                // Marks this map launch with a "fav" extra, unlike MainFragment's map launch,
                // which sends no extras.
                intent.putExtra("fav", "fav");
                startActivity(intent);
            }
        });

        gridView = (GridView) rootView.findViewById(R.id.recGridview);

        // onResume runs right after onCreateView on first display and loads the list again, so the
        // adapter is built twice at start.
        lista = VisitManager.darInstanciaCurrent().darNegociosFavoritos();

        adapter = new RecomendadosAdapter(getActivity(), R.layout.reclist_item, lista);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // lista is the list the adapter shows, so the position picks the business that was
                // tapped.
                String idNegocio = "" + lista.get(position).getIdNum();

                Intent i = new Intent(getActivity().getApplicationContext(), DetalleActivity.class);
                i.putExtra("idNegocio", idNegocio);
                startActivity(i);
            }

        });
        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();

        // darNegociosFavoritos gives a new list, so the grid gets a new adapter over it:
        // favourites changed in DetalleActivity appear, and a tap opens the business shown.
        lista = VisitManager.darInstanciaCurrent().darNegociosFavoritos();

        adapter = new RecomendadosAdapter(getActivity(), R.layout.reclist_item, lista);
        gridView.setAdapter(adapter);
    }

}
