/*
 * Lists the businesses of one category and opens a business's detail screen when its row is
 * tapped. The category comes from the intent, the list from VisitManager, and NegociosListAdapter
 * draws the rows.
 */
package co.aldano.visit.viewcontrollers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import co.aldano.visit.R;
import co.aldano.visit.mundo.Negocio;
import co.aldano.visit.mundo.VisitManager;

import java.util.ArrayList;

public class NegociosListActivity extends Activity {
	
	private ListView mListView;

	private NegociosListAdapter bAdapter;

	private ArrayList<Negocio> lista;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_negocioslist);
		VisitManager vm = VisitManager.darInstanciaCurrent();
		
		// The starting intent must carry extras holding a "cat" string.
		String cat = getIntent().getExtras().getString("cat");
		lista = vm.darNegociosPorCategoria(cat);
		
		bAdapter = new NegociosListAdapter(this, R.layout.negocioslist_item,lista);
		
		mListView = (ListView) findViewById(R.id.negociosList);
		mListView.setAdapter(bAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The position indexes lista, the same list the adapter shows, so the tapped row
				// and the business match. The id is sent as a string.
				String idNegocio = ""+lista.get(position).getIdNum();
				
				Intent i = new Intent(getApplicationContext(), DetalleActivity.class);
				i.putExtra("idNegocio", idNegocio);
				startActivity(i);
				
			}
			
		});
		
		
	}
	
}
