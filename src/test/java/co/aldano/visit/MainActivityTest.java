package co.aldano.visit;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import co.aldano.visit.viewcontrollers.AyudaActivity;
import co.aldano.visit.viewcontrollers.CategoriasListActivity;
import co.aldano.visit.viewcontrollers.DetalleActivity;
import co.aldano.visit.viewcontrollers.MainActivity;
import co.aldano.visit.viewcontrollers.MapActivity;
import co.aldano.visit.viewcontrollers.RecomendadosActivity;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The start and its pages, against the stand-in sync server and stubs/catalogo.json. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Escenario {

    private ActivityController<MainActivity> app;
    private MainActivity main;

    @Before
    public void iniciarApp() throws Exception {
        servir(new File("stubs/catalogo.json"));
        app = iniciar();
        main = app.get();
    }

    private String abre(android.widget.AdapterView<?> lista, int position) {
        Intent i = tocar(main, lista, position);
        return i.getComponent().getClassName() + " " + i.getStringExtra("idNegocio");
    }

    @Test
    public void elMenuAbreCategoriasRecomendadosYMapa() {
        ListView menu = main.findViewById(R.id.mainList);
        ImageView fila = (ImageView) menu.getAdapter().getView(0, null, menu);
        assertEquals(R.drawable.boton_tyr, shadowOf(fila.getDrawable()).getCreatedFromResId());
        assertEquals(CategoriasListActivity.class.getName() + " null", abre(menu, 0));
        assertEquals(RecomendadosActivity.class.getName() + " null", abre(menu, 1));
        assertEquals(MapActivity.class.getName() + " null", abre(menu, 2));
    }

    @Test
    public void buscarPorNombreOCategoriaYVacioMuestraTodos() {
        EditText buscar = main.findViewById(R.id.buscar);
        ListView lista = main.findViewById(R.id.negociosList);
        assertEquals(6, lista.getAdapter().getCount());
        buscar.setText("useo");
        assertEquals(2, lista.getAdapter().getCount());
        buscar.setText("zzz");
        assertEquals(0, lista.getAdapter().getCount());
        buscar.setText("RESTAURANTES");
        assertEquals(2, lista.getAdapter().getCount());
        app.pause().resume();
        assertEquals(DetalleActivity.class.getName() + " 4", abre(lista, 1));
        buscar.setText("");
        assertEquals(6, lista.getAdapter().getCount());
        assertEquals(DetalleActivity.class.getName() + " 5", abre(lista, 4));
    }

    @Test
    public void favoritosMuestraLosMarcadosEnElDetalleYAbreSuMapa() {
        GridView favoritos = main.findViewById(R.id.recGridview);
        assertEquals(0, favoritos.getAdapter().getCount());
        Intent detalle = tocar(main, (ListView) main.findViewById(R.id.negociosList), 3);
        abrir(DetalleActivity.class, detalle).findViewById(R.id.butFavorito).performClick();
        app.pause().resume();
        favoritos = main.findViewById(R.id.recGridview);
        assertEquals(1, favoritos.getAdapter().getCount());
        assertEquals(DetalleActivity.class.getName() + " 4", abre(favoritos, 0));
        main.findViewById(R.id.buttonFav).performClick();
        assertEquals("fav", shadowOf(main).getNextStartedActivity().getStringExtra("fav"));
    }

    @Test
    public void ayudaListaLosIdiomasYMuestraLasImagenesDelElegido() {
        main.findViewById(R.id.butAyuda).performClick();
        AyudaActivity ayuda = abrir(AyudaActivity.class, shadowOf(main).getNextStartedActivity());
        ListView idiomas = ayuda.findViewById(R.id.idiomasList);
        assertEquals("ESPA\u00d1OL ENGLISH", texto(idiomas.getAdapter().getView(0, null, idiomas)) + " "
                + texto(idiomas.getAdapter().getView(1, null, idiomas)));
        idiomas.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager paginas = ayuda.findViewById(R.id.ayudaPager);
        TreeSet<Integer> imagenes = new TreeSet<>();
        for (int i = 0; i < paginas.getChildCount(); i++) {
            ImageView imagen = (ImageView) ((ViewGroup) paginas.getChildAt(i)).getChildAt(0);
            imagenes.add(shadowOf(imagen.getDrawable()).getCreatedFromResId());
        }
        assertEquals(2, paginas.getAdapter().getCount());
        assertEquals(new TreeSet<>(Arrays.asList(R.drawable.ayuda_en_1, R.drawable.ayuda_en_2)), imagenes);
    }
}
