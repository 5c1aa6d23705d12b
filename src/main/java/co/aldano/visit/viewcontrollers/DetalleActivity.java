/*
 * Shows one business, looked up in VisitManager by the numeric id passed as the "idNegocio" string
 * extra. The screen shows its name, address and description, a favourite star, and a swipeable
 * pager of its images. The public methods that take a View are button handlers: they dial the
 * phone number, open the web page or the map in other activities, or show the opening hours.
 * toggleFavorite flips the flag on the in-memory Negocio and writes the same value through the
 * content provider.
 */
package co.aldano.visit.viewcontrollers;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import co.aldano.visit.R;
import co.aldano.visit.database.VisitContentProvider;
import co.aldano.visit.mundo.Negocio;
import co.aldano.visit.mundo.VisitManager;

import java.util.Locale;

public class DetalleActivity extends FragmentActivity {

    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Loaded once in onCreate. Every handler and the pager adapter read from it.
     */
    private Negocio negocio;
    private ImageButton favorito;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle);

        Bundle extras = getIntent().getExtras();
        String id = extras.getString("idNegocio");

        VisitManager vm = VisitManager.darInstanciaCurrent();
        // parseInt throws NumberFormatException unless the extra is a decimal integer. The screens
        // in this package send "" + getIdNum(), which is one.
        negocio = vm.getNegocio(Integer.parseInt(id));

        // fillData must run after negocio is set, because every view it fills reads from it.
        fillData();

        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ImageSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        // Each page change invalidates the options menu, so the menu is rebuilt for the page now
        // shown.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // se llama cuando se muestra el fragmento
                invalidateOptionsMenu();
            }
        });
    }

    private void fillData(){

        String fontPath = "fonts/Brandon_reg.otf";
        Typeface tf = Typeface.createFromAsset(getAssets(),fontPath);

        TextView tCat = (TextView) findViewById(R.id.txtCategoria);
        tCat.setText(negocio.getNombre().toUpperCase(Locale.US));
        tCat.setTypeface(tf);

        String descr = "Direcci\u00f3n: " + negocio.getDireccion() + "<br><br>" + negocio.getDescripcion();
        TextView tDescp = (TextView) findViewById(R.id.txtDesc);
        // The text is rendered as HTML, so the address and the description are set apart with
        // <br> tags, which survive it where "\n" would collapse to a space.
        tDescp.setText(Html.fromHtml(descr));
        tDescp.setTypeface(tf);

        TextView tFav = (TextView) findViewById(R.id.txtFav);
        tFav.setTypeface(tf);

        favorito = (ImageButton) findViewById(R.id.butFavorito);
        // When the business is not a favourite, the button keeps the image it was inflated with.
        if(negocio.isFavorito()){
            favorito.setImageResource(R.drawable.icono_estrella_llena);
        }
    }

    public void makeCall(View v){
        // ACTION_DIAL only opens the dialler with the number filled in, so no call permission is
        // needed. Any exception, such as having no dialler app, is swallowed and the tap does
        // nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + negocio.getTelefono()));
            startActivity(intent);
        }catch(Exception e){
        }
    }

    public void openWebPage(View v){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", negocio.getWeb());
        startActivity(intent);
    }

    public void showTimes(View v){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Horarios de atenci\u00f3n");
        // Not cancelable, so only the Ok button closes the dialog.
        alertDialogBuilder.setMessage(negocio.getHorarios()).setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void openMap(View v){
        Intent intent = new Intent(this, SecondMapActivity.class);
        // The id is passed as a string, the same form this activity receives it in.
        intent.putExtra("idNegocio", "" + negocio.getIdNum());
        startActivity(intent);
    }

    public void toggleFavorite(View v){
        // The flag and the icon change first; the database write below uses the new flag.
        if(negocio.isFavorito()){
            negocio.setFavorito(false);
            favorito.setImageResource(R.drawable.icono_estrella_vacia);
        }else{
            negocio.setFavorito(true);
            favorito.setImageResource(R.drawable.icono_estrella_llena);
        }

        int idNum = negocio.getIdNum();
        ContentResolver mContentResolver = getContentResolver();

        // The id is built into the selection string, which is why the argument array is empty. For
        // example, id 42 gives "_id=42".
        String selectionNeg = "_id=" + idNum;
        String[] selectionArgsNeg = {};

        ContentValues mNewValues = new ContentValues();
        // Stored as an integer: 1 for a favourite, 0 otherwise.
        int val = (negocio.isFavorito()) ? 1 : 0;
        mNewValues.put("favorito", val);
        mContentResolver.update(VisitContentProvider.CONTENT_NEGOCIO_URI, mNewValues, selectionNeg, selectionArgsNeg);
    }


    /**
     * Page 0 shows the main image, and page k (k ≥ 1) shows element k-1 of getImagenes(). So
     * getCount is the list size plus one; for example, 3 extra images give 4 pages: the main
     * image, then elements 0, 1 and 2.
     */
    private class ImageSlidePagerAdapter extends FragmentStatePagerAdapter{

        public ImageSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String image;
            if(position == 0)	image = negocio.getImagenPrincipal();
            else image = negocio.getImagenes().get(position - 1).getImagen();
            // FragmentStatePagerAdapter may drop and recreate pages. create puts the image into
            // the fragment's arguments, so a recreated page gets it back.
            return ImagenFragment.create(image);
        }

        @Override
        public int getCount() {
            return negocio.getImagenes().size() + 1;
        }
    }

}
