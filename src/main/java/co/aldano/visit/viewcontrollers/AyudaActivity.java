/*
 * Lists the help languages and, on a tap, gives the pager an adapter of ImagenAyudaFragment pages
 * for that language, then hides the list and shows the pager. The tapped position indexes CODIGOS,
 * so the names added in onCreate must keep the same order and count as CODIGOS.
 */
package co.aldano.visit.viewcontrollers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import co.aldano.visit.R;

import java.util.ArrayList;

/**
 * Help: the list of languages; choosing one pages through that language's help images, the
 * drawables ayuda_<code>_1 and ayuda_<code>_2.
 */
public class AyudaActivity extends FragmentActivity {

    /**
     * Language codes of the drawable names, in the order of the list.
     */
    private static final String[] CODIGOS = {"es", "en"};
    /**
     * Pages per language; each language needs drawables numbered 1 to PAGINAS.
     */
    private static final int PAGINAS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayuda);

        ArrayList<String> idiomas = new ArrayList<String>();
        // Row 0 maps to "es" and row 1 to "en"; a row with no code in CODIGOS would throw
        // ArrayIndexOutOfBoundsException when tapped.
        idiomas.add("Espa\u00f1ol");
        idiomas.add("English");

        final ListView mListView = (ListView) findViewById(R.id.idiomasList);
        final ViewPager mPager = (ViewPager) findViewById(R.id.ayudaPager);
        mListView.setAdapter(new IdiomaListAdapter(this, R.layout.negocioslist_item, idiomas));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String codigo = CODIGOS[position];
                mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int page) {
                        // Page indexes start at 0 and drawable numbers at 1: page 0 of "en" asks
                        // for ayuda_en_1, page 1 for ayuda_en_2.
                        return ImagenAyudaFragment.create("ayuda_" + codigo + "_" + (page + 1));
                    }

                    @Override
                    public int getCount() {
                        return PAGINAS;
                    }
                });
                // Nothing in this activity makes the list visible again.
                mListView.setVisibility(View.GONE);
                mPager.setVisibility(View.VISIBLE);
            }
        });
    }
}
