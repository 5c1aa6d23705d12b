package co.aldano.visit;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import co.aldano.visit.database.VisitContentProvider;
import co.aldano.visit.mundo.VisitManager;
import co.aldano.visit.stubs.ServidorSync;
import co.aldano.visit.sync.SyncAdapter;
import co.aldano.visit.viewcontrollers.MainActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: VisitManager's singletons reset, data put in through VisitContentProvider
 * and read back by SyncAdapter.loadData, as the app does, or synced from the stand-in server.
 */
public abstract class Escenario {

    protected ServidorSync servidor;

    /**
     * Runs before each test, so no test sees another test's loaded lists. Tests also call it
     * directly to start as a new process would.
     */
    @Before
    public void resetVisitManager() throws Exception {
        // The fields are found by name at run time. Renaming them in VisitManager makes this throw
        // NoSuchFieldException.
        for (String name : new String[]{"instanciaSync", "instanciaCurrent"}) {
            Field f = VisitManager.class.getDeclaredField(name);
            f.setAccessible(true);
            // The fields are static, so there is no receiver.
            f.set(null, null);
        }
    }

    /** Starts the stand-in sync server over a catalog and points the "url" setting at it. */
    protected void servir(File catalogo) throws IOException {
        servidor = new ServidorSync(catalogo);
        url(servidor.getUrl());
    }

    protected static void url(String url) {
        // commit writes at once, so the setting is in place before the app reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("url", url).commit();
    }

    @After
    public void detenerServidor() {
        // servidor is null in tests that never call servir.
        if (servidor != null) servidor.detener();
    }

    /** Starts the app as its launcher does and waits for its first sync to be shown. */
    protected static ActivityController<MainActivity> iniciar() throws Exception {
        return esperar(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** Waits for a started app's sync to end and for its pages to be shown. */
    protected static ActivityController<MainActivity> esperar(ActivityController<MainActivity> main) throws Exception {
        // Reads MainActivity's private thread by its field name.
        Field sincronizacion = MainActivity.class.getDeclaredField("sincronizacion");
        sincronizacion.setAccessible(true);
        ((Thread) sincronizacion.get(main.get())).join(20000);
        // Runs what the sync thread posted to the main thread, including the mostrarPaginas call.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Three businesses in two categories: two featured museums downtown, a restaurant 30 km north. */
    protected void guardarDatos() {
        // Business ids are 1 to 3. Each gets one place with id ten times its own: 10, 20 and 30.
        negocio(1, "Museo del Oro", "Museos", 1, "Calle 16", 4.6019, -74.0721);
        imagen("http://localhost/oro_2.jpg", 1);
        imagen("http://localhost/oro_3.jpg", 1);
        negocio(2, "Andres Carne de Res", "Restaurantes", 0, "Chia", 4.8611, -74.0325);
        negocio(3, "Museo Botero", "Museos", 1, "Calle 11", 4.5966, -74.0730);
    }

    protected void negocio(int id, String nombre, String categoria, int featured, String direccion, double lat, double lng) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("nombre", nombre);
        v.put("categoria", categoria);
        v.put("featured", featured);
        v.put("direccion", direccion);
        v.put("descripcion", "Sobre " + nombre);
        // Every derived field is built from the id, so tests can predict it. For example, business
        // 1 gets "601" and "9 a 1".
        v.put("telefono", "60" + id);
        v.put("web", "http://localhost/" + id);
        v.put("horarios", "9 a " + id);
        v.put("imagenPrincipal", "http://localhost/" + id + ".jpg");
        v.put("updatedAt", "2014-06-0" + id);
        insertar(VisitContentProvider.CONTENT_NEGOCIO_URI, v);
        v = new ContentValues();
        // Place ids are the business id times 10, so they never clash with each other here.
        v.put("_id", id * 10);
        // Coordinates are stored as text, for example "4.8611" for business 2.
        v.put("latitud", "" + lat);
        v.put("longitud", "" + lng);
        v.put("nombre", "Sede " + nombre);
        v.put("negocio", id);
        insertar(VisitContentProvider.CONTENT_LUGAR_URI, v);
    }

    protected Uri imagen(String imagen, int negocio) {
        ContentValues v = new ContentValues();
        v.put("imagen", imagen);
        v.put("negocio", negocio);
        // No _id is given, so the table picks one. The result is null if the row is refused.
        return insertar(VisitContentProvider.CONTENT_IMAGEN_URI, v);
    }

    protected Uri insertar(Uri uri, ContentValues v) {
        return RuntimeEnvironment.getApplication().getContentResolver().insert(uri, v);
    }

    protected Cursor consultar(Uri uri, String selection, String... args) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, args, null);
    }

    /** Reads the stored data into VisitManager, as the app does at its start. */
    protected VisitManager cargar() {
        new SyncAdapter(RuntimeEnvironment.getApplication(), true).loadData();
        return VisitManager.darInstanciaCurrent();
    }

    protected static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        // setup takes the activity through creation to resumed and visible.
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** Taps a row and gives the activity the tap started. */
    protected static Intent tocar(Activity activity, AdapterView<?> lista, int position) {
        lista.performItemClick(null, position, 0);
        // Null when the tap started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String texto(View row) {
        return ((TextView) row).getText().toString();
    }

    protected static Intent detalle(int idNegocio) {
        // The id is sent as a string extra, as the app's screens read it.
        return new Intent(RuntimeEnvironment.getApplication(), co.aldano.visit.viewcontrollers.DetalleActivity.class)
                .putExtra("idNegocio", "" + idNegocio);
    }
}
