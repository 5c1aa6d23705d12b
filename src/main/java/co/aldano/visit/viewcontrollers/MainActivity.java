package co.aldano.visit.viewcontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import co.aldano.visit.R;
import co.aldano.visit.sync.SyncAdapter;

/**
 * Start screen: a search text over the pages MainFragment, BuscarListFragment and
 * FavoritosFragment, and a help button. Loads the stored data, then syncs with the server off the main
 * thread and shows the pages once synced.
 */
public class MainActivity extends FragmentActivity implements BuscarListFragment.onBuscarListListener {

    private EditText buscar;
    private BuscarListFragment buscarFragment;
    private Thread sincronizacion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final SyncAdapter syncAdapter = new SyncAdapter(getApplicationContext(), true);
        // Stored data is read on the main thread before the sync thread starts.
        syncAdapter.loadData();

        buscar = (EditText) findViewById(R.id.buscar);

        // The pages are made once synced, so that no screen shows or walks VisitManager's lists
        // while the sync changes them.
        sincronizacion = new Thread(new Runnable() {
            @Override
            public void run() {
                syncAdapter.sync();
                // mostrarPaginas builds views and fragments, so it is posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may be closing by the time the sync ends. Its pages are
                        // then not built.
                        if (!isFinishing()) {
                            mostrarPaginas();
                        }
                    }
                });
            }
        });
        sincronizacion.start();
    }

    /**
     * buscarFragment stays null and the text watcher is not added until this runs. Typing before
     * the sync ends therefore filters nothing.
     */
    private void mostrarPaginas() {
        buscarFragment = new BuscarListFragment();
        // Page order is 0 for the menu, 1 for the search list and 2 for favorites.
        final Fragment[] paginas = {new MainFragment(), buscarFragment, new FavoritosFragment()};
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // All three pages are kept alive, so the search list exists while another page shows.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return paginas[position];
            }

            @Override
            public int getCount() {
                return paginas.length;
            }
        });

        buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters, including clearing the text to empty.
                sendData();
            }
        });
    }

    public void showHelp(View v) {
        startActivity(new Intent(this, AyudaActivity.class));
    }

    @Override
    public void sendData() {
        // Needs mostrarPaginas to have set buscarFragment first.
        buscarFragment.filterList(buscar.getText().toString());
    }
}
