package co.aldano.visit;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import co.aldano.visit.mundo.Lugar;
import co.aldano.visit.mundo.Negocio;
import co.aldano.visit.mundo.VisitManager;
import co.aldano.visit.sync.SyncAdapter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static co.aldano.visit.database.VisitContentProvider.CONTENT_IMAGEN_URI;
import static co.aldano.visit.database.VisitContentProvider.CONTENT_LUGAR_URI;
import static co.aldano.visit.database.VisitContentProvider.CONTENT_NEGOCIO_URI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Loading stored data, and syncing with the stand-in server over a copy of stubs/catalogo.json. */
@RunWith(RobolectricTestRunner.class)
public class SyncAdapterTest extends Escenario {

    /**
     * A fresh folder for each test, so edits to the catalog copy never reach stubs/catalogo.json
     * or another test.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();
    private File catalogo;

    @Before
    public void iniciarServidor() throws Exception {
        catalogo = new File(carpeta.getRoot(), "catalogo.json");
        Files.copy(Paths.get("stubs/catalogo.json"), catalogo.toPath());
        // ServidorSync reads this file again on each request, so writing it between syncs changes
        // the next answer.
        servir(catalogo);
    }

    private static boolean sync() {
        return new SyncAdapter(RuntimeEnvironment.getApplication(), true).sync();
    }

    private String ids(Uri uri, String selection, String... args) {
        Cursor c = consultar(uri, selection, args);
        TreeSet<Integer> ids = new TreeSet<>();
        while (c.moveToNext()) ids.add(c.getInt(c.getColumnIndex("_id")));
        // Collecting into a TreeSet gives sorted, duplicate-free text whatever the cursor order,
        // e.g. "[1, 2, 3]", and "[]" when nothing matches.
        return ids.toString();
    }

    private static String lugares(VisitManager vm) {
        TreeSet<Integer> ids = new TreeSet<>();
        for (Lugar l : vm.getLugares()) ids.add(l.getIdNum());
        return ids.toString();
    }

    @Test
    public void cargarLeeLosNegociosGuardados() {
        guardarDatos();
        ContentValues favorito = new ContentValues();
        favorito.put("favorito", 1);
        // The flag is set straight in the table before cargar, so only loading can carry it into
        // VisitManager.
        RuntimeEnvironment.getApplication().getContentResolver().update(CONTENT_NEGOCIO_URI, favorito, "_id=3", null);
        VisitManager vm = cargar();
        assertEquals(3, vm.getNegocios().size());
        assertEquals("[10, 20, 30]", lugares(vm));
        assertEquals(2, vm.darNegociosPorCategoria("Museos").size());
        Negocio oro = vm.getNegocio(1);
        assertEquals(2, oro.getImagenes().size());
        assertEquals(-74.0721, oro.getLugares().get(0).getLongitud(), 0);
        assertTrue(oro.isFeatured());
        assertFalse(oro.isFavorito());
        assertTrue(vm.getNegocio(3).isFavorito());
    }

    @Test
    public void desdeVacioCreaElCatalogoYOtraVezNoCambiaNada() {
        assertTrue(sync());
        VisitManager vm = VisitManager.darInstanciaCurrent();
        // From an empty store every catalog business arrives: six businesses, seven places and
        // seven images.
        assertEquals("[1, 2, 3, 4, 5, 6]", ids(CONTENT_NEGOCIO_URI, null));
        assertEquals("[11, 21, 31, 32, 41, 51, 61]", ids(CONTENT_LUGAR_URI, null));
        assertEquals("[1, 2, 3, 4, 5, 6, 7]", ids(CONTENT_IMAGEN_URI, null));
        assertEquals("[11, 21, 31, 32, 41, 51, 61]", lugares(vm));
        assertEquals(4, vm.darCategorias().size());
        assertEquals(2, vm.darNegociosPorCategoria("Restaurantes").size());

        assertTrue(sync());
        // The image ids still run 1 to 7, so the second sync recreated nothing.
        assertEquals("[1, 2, 3, 4, 5, 6, 7]", ids(CONTENT_IMAGEN_URI, null));
        assertEquals(6, vm.getNegocios().size());
    }

    @Test
    public void unCambioSeActualizaYUnaBajaSeBorraEnLaBaseYEnVisitManager() throws Exception {
        assertTrue(sync());
        ObjectMapper mapper = new ObjectMapper();
        ArrayNode negocios = (ArrayNode) mapper.readTree(catalogo);
        ObjectNode puerta = (ObjectNode) negocios.get(3);
        // Index 3 is business 4. Its new updatedAt no longer matches the app's date, so the server
        // answers UPDATE, and its category moves it from Restaurantes to Cafés. Its first place
        // also changes id from 41 to 42, and the test then expects 42 alone.
        puerta.put("nombre", "Puerta Falsa").put("categoria", "Caf\u00e9s").put("updatedAt", "2014-07-04T10:00:00Z");
        ((ObjectNode) puerta.withArray("lugares").get(0)).put("id", 42);
        // Removing index 4 drops business 5 from the catalog; since the app still lists it, the
        // server answers DELETE for it.
        negocios.remove(4);
        mapper.writeValue(catalogo, negocios);
        assertTrue(sync());

        VisitManager vm = VisitManager.darInstanciaCurrent();
        assertEquals("[1, 2, 3, 4, 6]", ids(CONTENT_NEGOCIO_URI, null));
        assertEquals("[42]", ids(CONTENT_LUGAR_URI, "negocio = ?", "4"));
        // The place rows and the image rows of business 5 must both be gone, so each query gives
        // "[]".
        assertEquals("[][]", ids(CONTENT_LUGAR_URI, "negocio = ?", "5") + ids(CONTENT_IMAGEN_URI, "negocio = ?", "5"));
        assertEquals("Puerta Falsa", vm.getNegocio(4).getNombre());
        assertEquals(2, vm.darNegociosPorCategoria("Caf\u00e9s").size());
        // Restaurantes falls from 2 to 1 and Cafés holds 2 once business 4 moves.
        assertEquals(1, vm.darNegociosPorCategoria("Restaurantes").size());
        assertNull(vm.getNegocio(5));
        assertFalse(vm.darCategorias().contains("Parques"));
        // 41 and 51 leave and 42 arrives: [11, 21, 31, 32, 41, 51, 61] becomes [11, 21, 31, 32,
        // 42, 61].
        assertEquals("[11, 21, 31, 32, 42, 61]", lugares(vm));
    }

    @Test
    public void unCambioDeUnNegocioQueVisitManagerNoTieneSeGuarda() {
        guardarDatos();
        // The data is stored but cargar is not called, so VisitManager is not loaded first; the
        // sync still leaves the catalog's places and address.
        assertTrue(sync());
        assertEquals("[11, 21, 31, 32, 41, 51, 61]", ids(CONTENT_LUGAR_URI, null));
        assertEquals("Cra. 6 #15-88", VisitManager.darInstanciaCurrent().getNegocio(1).getDireccion());
    }

    @Test
    public void sinServidorDevuelveFalseYDejaLosDatos() {
        assertTrue(sync());
        servidor.detener();
        // With the server stopped, sync reports false and keeps the six businesses from the first
        // run.
        assertFalse(sync());
        assertEquals(6, VisitManager.darInstanciaCurrent().getNegocios().size());
        assertEquals("[1, 2, 3, 4, 5, 6]", ids(CONTENT_NEGOCIO_URI, null));
    }
}
