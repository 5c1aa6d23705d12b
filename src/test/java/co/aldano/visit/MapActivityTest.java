package co.aldano.visit;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;

import co.aldano.visit.viewcontrollers.MapActivity;
import co.aldano.visit.viewcontrollers.SecondMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The maps, read off the stand-in map's rows: the camera's place, then one row per marker. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest extends Escenario {

    private static ListView mapa(FragmentActivity activity) {
        // Runs the messages queued on the main looper, such as the camera reports that moveCamera
        // posts, so the rows read next include whatever the activity did in reply.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) ((ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
    }

    private static String fila(ListView mapa, int position) {
        // Row 0 is CameraUpdate.toString(): "sw - ne padding p" for bounds, or "lat,lng zoom z"
        // for a single point.
        return (String) mapa.getAdapter().getItem(position);
    }

    @Test
    public void mapaDeTodosEncuadraLosLugaresCercanosYAbreElDetalle() {
        guardarDatos();
        cargar();
        Location usuario = new Location(LocationManager.NETWORK_PROVIDER);
        usuario.setLatitude(4.6);
        usuario.setLongitude(-74.07);
        // A current timestamp lets LocationClient.lastKnown pick this fix as the newest one.
        usuario.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(usuario);

        MapActivity activity = abrir(MapActivity.class, null);
        ListView mapa = mapa(activity);
        // Four rows: the camera row plus three marker rows.
        assertEquals(4, mapa.getAdapter().getCount());
        assertEquals("Sede Andres Carne de Res", fila(mapa, 2));
        // The restaurant lies 30 km away: the camera frames the two museums and the user.
        assertEquals("4.5966,-74.073 - 4.6019,-74.07 padding 60", fila(mapa, 0));
        // List row 2 is markers.get(1), so the tap reaches the info-window listener with the
        // second marker.
        assertEquals("2", tocar(activity, mapa, 2).getStringExtra("idNegocio"));
    }

    @Test
    public void mapaDeFavoritosMuestraSoloSusLugaresOElPuntoFijo() {
        guardarDatos();
        cargar();
        Intent favoritos = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("fav", "fav");
        ListView mapa = mapa(abrir(MapActivity.class, favoritos));
        assertEquals(1, mapa.getAdapter().getCount());
        // There is no favourite yet, so there is no marker row and the camera comes from
        // newLatLngZoom, hence "zoom" rather than "padding".
        assertEquals("4.598889,-74.080833 zoom 12.0", fila(mapa, 0));

        cargar().getNegocio(2).setFavorito(true);
        mapa = mapa(abrir(MapActivity.class, favoritos));
        assertEquals(2, mapa.getAdapter().getCount());
        // With a single place the built bounds have equal corners: south = north = 4.8611 and west
        // = east = -74.0325.
        assertEquals("4.8611,-74.0325 - 4.8611,-74.0325 padding 60", fila(mapa, 0));
    }

    @Test
    public void mapaDeUnNegocioMuestraSusLugaresYAbreSuDireccion() {
        guardarDatos();
        cargar();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondMapActivity.class).putExtra("idNegocio", "1");
        SecondMapActivity activity = abrir(SecondMapActivity.class, intent);
        ListView mapa = mapa(activity);
        assertEquals(2, mapa.getAdapter().getCount());
        assertEquals(1, mapa.getCheckedItemPosition());
        Intent geo = tocar(activity, mapa, 1);
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:4.6019,-74.0721?q=4.6019,-74.0721(Museo del Oro)", geo.getDataString());
        // Tapping the marker both starts the geo view and finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
