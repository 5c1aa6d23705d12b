package co.aldano.visit.viewcontrollers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import co.aldano.visit.R;
import co.aldano.visit.mundo.Negocio;
import co.aldano.visit.mundo.VisitManager;

import java.util.ArrayList;

/**
 * Grid of featured businesses; a tap opens the detail of that business.
 */
public class RecomendadosActivity extends Activity {
	
	private GridView gridView;

	private RecomendadosAdapter adapter;
	
	private ArrayList<Negocio> lista;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Método que se llama cuando el Activity se esta creando
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_recomendados);
		
		System.out.println("Recomendados");
		
		
		gridView = (GridView) findViewById(R.id.recGridview);
		
		lista = VisitManager.darInstanciaCurrent().darNegociosDestacados();
		
		adapter = new RecomendadosAdapter(this, R.layout.reclist_item, lista);
		
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				
				// Uses the lista field, which onResume replaces together with the adapter.
				String idNegocio = ""+lista.get(position).getIdNum();
				
				Intent i = new Intent(getApplicationContext(), DetalleActivity.class);
				i.putExtra("idNegocio", idNegocio);
				startActivity(i);
				
			}
			
		});
		
	}
	
	protected void onResume(){
		super.onResume();
		
		// darNegociosDestacados gives a new list, so the grid gets a new adapter over it: what is
		// shown and what a tap opens stay the same list.
		lista = VisitManager.darInstanciaCurrent().darNegociosDestacados();
		adapter = new RecomendadosAdapter(this, R.layout.reclist_item, lista);
		gridView.setAdapter(adapter);
		
	}

}
