/*
 * Home menu of three image rows. The strings are drawable names that MainListAdapter turns into
 * images, and the tapped position picks the next screen.
 */
package co.aldano.visit.viewcontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import co.aldano.visit.R;

import java.util.ArrayList;

public class MainFragment extends Fragment{

    private ArrayList<String> lista;
    private ListView mListView;
    private MainListAdapter bAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        // The order matters: the click handler maps position 0 to categories, 1 to recommendations
        // and any other position to the map. Reordering these names needs the same change there.
        lista = new ArrayList<>();
        lista.add(0, "boton_tyr");
        lista.add(1, "boton_rec");
        lista.add(2, "boton_mapa");

        bAdapter = new MainListAdapter(getActivity(), R.layout.mainlist_item, lista);
        mListView = (ListView) rootView.findViewById(R.id.mainList);
        mListView.setAdapter(bAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(position == 0){
                    Intent i = new Intent(getActivity().getApplicationContext(), CategoriasListActivity.class);
                    startActivity(i);
                }else if(position == 1){
                    Intent i = new Intent(getActivity().getApplicationContext(), RecomendadosActivity.class);
                    startActivity(i);
                }else{
                    Intent i = new Intent(getActivity().getApplicationContext(), MapActivity.class);
                    startActivity(i);
                }
            }
        });

        return rootView;
    }
}
