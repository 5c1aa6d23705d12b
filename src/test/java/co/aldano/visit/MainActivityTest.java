package co.aldano.visit;

import android.content.Intent;
import android.content.res.Configuration;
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

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start and its pages, against the stand-in sync server and stubs/catalogo.json. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Escenario {

    /**
     * Both are set afresh by iniciarApp before each test; app drives pause, resume and
     * configuration changes, main is the activity it started with.
     */
    private ActivityController<MainActivity> app;
    private MainActivity main;

    @Before
    public void iniciarApp() throws Exception {
        servir(new File("stubs/catalogo.json"));
        app = iniciar();
        main = app.get();
    }

    /**
     * Gives the started class and its idNegocio extra, e.g. the MapActivity name followed by "
     * null" when the menu passes no id.
     */
    private String abre(android.widget.AdapterView<?> lista, int position) {
        Intent i = tocar(main, lista, position);
        return i.getComponent().getClassName() + " " + i.getStringExtra("idNegocio");
    }

    @Test
    public void elMenuAbreCategoriasRecomendadosYMapa() {
        ListView menu = main.findViewById(R.id.mainList);
        // getView with a null convertView builds a fresh row, so the first menu row's image is
        // checked without any layout pass.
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
        // The search matches part of a name regardless of case: "useo" leaves two rows.
        assertEquals(2, lista.getAdapter().getCount());
        buscar.setText("zzz");
        assertEquals(0, lista.getAdapter().getCount());
        // A category matches too, regardless of case: the two restaurants.
        buscar.setText("RESTAURANTES");
        assertEquals(2, lista.getAdapter().getCount());
        // The filter must survive pause and resume: filtered row 1 still opens business 4.
        app.pause().resume();
        assertEquals(DetalleActivity.class.getName() + " 4", abre(lista, 1));
        // Clearing the text shows all six again; row 4 of the full list is business 5.
        buscar.setText("");
        assertEquals(6, lista.getAdapter().getCount());
        assertEquals(DetalleActivity.class.getName() + " 5", abre(lista, 4));
    }

    @Test
    public void favoritosMuestraLosMarcadosEnElDetalleYAbreSuMapa() {
        GridView favoritos = main.findViewById(R.id.recGridview);
        assertEquals(0, favoritos.getAdapter().getCount());
        // Row 3 of the full list; the grid later opens its id, 4.
        Intent detalle = tocar(main, (ListView) main.findViewById(R.id.negociosList), 3);
        abrir(DetalleActivity.class, detalle).findViewById(R.id.butFavorito).performClick();
        // The grid is looked up again after pause and resume, when the page is expected to show
        // the new favorite.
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
        // Taps English, row 1; idling the main looper lets the pager create its page views.
        idiomas.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager paginas = ayuda.findViewById(R.id.ayudaPager);
        TreeSet<Integer> imagenes = new TreeSet<>();
        // A set of the drawables on the created pages, so the check does not depend on the order
        // of the pager's children.
        for (int i = 0; i < paginas.getChildCount(); i++) {
            ImageView imagen = (ImageView) ((ViewGroup) paginas.getChildAt(i)).getChildAt(0);
            imagenes.add(shadowOf(imagen.getDrawable()).getCreatedFromResId());
        }
        assertEquals(2, paginas.getAdapter().getCount());
        assertEquals(new TreeSet<>(Arrays.asList(R.drawable.ayuda_en_1, R.drawable.ayuda_en_2)), imagenes);
    }

    @Test
    public void otroInicioMuestraSusPaginasSoloTrasSincronizarLosCambios() throws Exception {
        // The first start stored the catalog; this one starts as a new process would, against a
        // catalog that updates business 1, deletes 6 and creates 7.
        resetVisitManager();
        // Builds the changed catalog from the stub: entry 0 gets a new name and updatedAt, entry 5
        // is taken out and added back at the end with id 7, a new name and an empty lugares array.
        ObjectMapper mapper = new ObjectMapper();
        ArrayNode catalogo = (ArrayNode) mapper.readTree(new File("stubs/catalogo.json"));
        ((ObjectNode) catalogo.get(0)).put("nombre", "Museo Nuevo").put("updatedAt", "2014-07-01T10:00:00Z");
        ObjectNode nuevo = (ObjectNode) catalogo.remove(5);
        nuevo.put("id", 7).put("nombre", "Cafe Nuevo").putArray("lugares");
        File cambiado = File.createTempFile("catalogo", ".json");
        mapper.writeValue(cambiado, catalogo.add(nuevo));
        detenerServidor();
        servir(cambiado);
        ListView lista;
        // A loopback socket on a free port with a backlog of one, accepted by the test itself, so
        // the new start's sync request waits unanswered while the screen is checked.
        try (ServerSocket retenido = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            url("http://" + retenido.getInetAddress().getHostAddress() + ":" + retenido.getLocalPort() + "/visit/");
            ActivityController<MainActivity> otra = Robolectric.buildActivity(MainActivity.class).setup();
            try (Socket peticion = retenido.accept()) {
                shadowOf(Looper.getMainLooper()).idle();
                // While the request is held no pages are made, so the list view does not exist
                // yet.
                assertNull(otra.get().findViewById(R.id.negociosList));
                responder(peticion);
            }
            // esperar joins the sync thread and idles the looper, so the pages exist before the
            // list is read.
            lista = esperar(otra).get().findViewById(R.id.negociosList);
        }
        // Compared as a set, since only which names show is checked, not their order.
        TreeSet<String> nombres = new TreeSet<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            nombres.add(texto(lista.getAdapter().getView(i, null, lista)));
        }
        assertEquals(new TreeSet<>(Arrays.asList("MUSEO NUEVO", "MUSEO BOTERO", "ANDR\u00c9S CARNE DE RES",
                "LA PUERTA FALSA", "PARQUE SIM\u00d3N BOL\u00cdVAR", "CAFE NUEVO")), nombres);
    }

    /** Answers the app's held sync request with what the stand-in server answers to it. */
    private void responder(Socket peticion) throws Exception {
        // Reads header lines up to the first empty one, keeping Content-Length, then exactly that
        // many chars of body; with no Content-Length header, largo stays 0 and no body is read.
        BufferedReader in = new BufferedReader(new InputStreamReader(peticion.getInputStream(), "UTF-8"));
        int largo = 0;
        for (String linea; !(linea = in.readLine()).isEmpty(); ) {
            if (linea.toLowerCase(Locale.US).startsWith("content-length:")) {
                // 15 is the length of "content-length:", so the rest is the number.
                largo = Integer.parseInt(linea.substring(15).trim());
            }
        }
        char[] cuerpo = new char[largo];
        // read may return fewer chars than asked, so it loops until largo have arrived.
        for (int n = 0; n < largo; ) {
            n += in.read(cuerpo, n, largo - n);
        }
        HttpURLConnection sync = (HttpURLConnection) new URL(servidor.getUrl() + "sync").openConnection();
        sync.setDoOutput(true);
        sync.getOutputStream().write(new String(cuerpo).getBytes("UTF-8"));
        byte[] respuesta = sync.getInputStream().readAllBytes();
        OutputStream out = peticion.getOutputStream();
        // A minimal HTTP/1.1 reply: status line, Content-Length of the relayed bytes, a blank
        // line, then the body.
        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + respuesta.length + "\r\n\r\n").getBytes("UTF-8"));
        out.write(respuesta);
        out.flush();
    }

    @Test
    public void alGirarMuestraSusPaginasYLaBusquedaFiltraLaPaginaMostrada() {
        // Switches resources to landscape and applies the change; the views are then read through
        // app.get(), not main, since a configuration change can replace the activity.
        RuntimeEnvironment.setQualifiers("+land");
        app.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        ((EditText) app.get().findViewById(R.id.buscar)).setText("useo");
        // After the turn the search still filters the list page: two rows for "useo".
        assertEquals(2, ((ListView) app.get().findViewById(R.id.negociosList)).getAdapter().getCount());
    }
}
