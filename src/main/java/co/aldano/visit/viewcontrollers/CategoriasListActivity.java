/*
 * Lists the categories from VisitManager, headed by a VER_TODOS entry, and opens
 * NegociosListActivity with the tapped entry's text as the "cat" extra. onResume fetches the
 * categories again and hands them to the existing adapter.
 */
package co.aldano.visit.viewcontrollers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import co.aldano.visit.R;
import co.aldano.visit.mundo.VisitManager;

import java.util.ArrayList;

public class CategoriasListActivity extends Activity{

    private ArrayList<String> lista;
    private ListView mListView;
    private CategoriasListAdapter bAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_negocioslist);

        VisitManager vm = VisitManager.darInstanciaCurrent();
        lista = vm.darCategorias();
        System.out.println("darCategorias: " + vm.darCategorias().size());

        // Inserted at index 0, so position 0 is VER_TODOS and positions from 1 onward are the
        // categories in darCategorias order.
        lista.add(0, VisitManager.VER_TODOS);

        bAdapter = new CategoriasListAdapter(this, R.layout.negocioslist_item, lista);
        mListView = (ListView) findViewById(R.id.negociosList);
        mListView.setAdapter(bAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The text of the entry is passed, not its index.
                String cat = "" + lista.get(position);

                Intent i = new Intent(getApplicationContext(), NegociosListActivity.class);
                i.putExtra("cat", cat);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
        VisitManager vm = VisitManager.darInstanciaCurrent();
        // lista is replaced along with the adapter's data so that click positions keep matching
        // the rows.
        lista = vm.darCategorias();

        lista.add(0, VisitManager.VER_TODOS);

        bAdapter.setCategorias(lista);
        bAdapter.notifyDataSetChanged();
    }

}
