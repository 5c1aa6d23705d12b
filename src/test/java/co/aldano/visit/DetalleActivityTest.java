/*
 * Robolectric tests of the detail screen over the three businesses that Escenario.guardarDatos
 * stores and cargar reads into VisitManager. One checks the texts shown for business 1, what each
 * button starts, and the URL WebViewActivity loads from the web button's intent; the other taps
 * the star on business 2, then resets VisitManager and reloads from the database to show the
 * favorite was stored.
 */
package co.aldano.visit;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import co.aldano.visit.viewcontrollers.DetalleActivity;
import co.aldano.visit.viewcontrollers.SecondMapActivity;
import co.aldano.visit.viewcontrollers.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetalleActivityTest extends Escenario {

    @Test
    public void muestraElNegocioYSusBotonesAbrenLoSuyo() {
        guardarDatos();
        cargar();
        DetalleActivity detalle = abrir(DetalleActivity.class, detalle(1));
        assertEquals("MUSEO DEL ORO", ((TextView) detalle.findViewById(R.id.txtCategoria)).getText().toString());
        assertEquals("Direcci\u00f3n: Calle 16\n\nSobre Museo del Oro", ((TextView) detalle.findViewById(R.id.txtDesc)).getText().toString());
        // Three pages, one more than the two images guardarDatos stores for business 1.
        assertEquals(3, ((ViewPager) detalle.findViewById(R.id.pager)).getAdapter().getCount());

        detalle.findViewById(R.id.butLlamar).performClick();
        // getNextStartedActivity takes the oldest started intent off the queue, so each click is
        // checked right after it.
        Intent llamada = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, llamada.getAction());
        assertEquals("tel:601", llamada.getDataString());
        detalle.findViewById(R.id.butWeb).performClick();
        Intent web = shadowOf(detalle).getNextStartedActivity();
        assertEquals("http://localhost/1", web.getStringExtra("url"));
        detalle.findViewById(R.id.butMapa).performClick();
        Intent mapa = shadowOf(detalle).getNextStartedActivity();
        assertEquals(SecondMapActivity.class.getName(), mapa.getComponent().getClassName());
        assertEquals("1", mapa.getStringExtra("idNegocio"));
        detalle.findViewById(R.id.butHorarios).performClick();
        AlertDialog horarios = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("9 a 1", shadowOf(horarios).getMessage().toString());

        WebViewActivity pagina = abrir(WebViewActivity.class, web);
        // WebViewActivity sets its WebView as the content view, so it is the first child of
        // android.R.id.content.
        WebView vista = (WebView) ((ViewGroup) pagina.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost/1", shadowOf(vista).getLastLoadedUrl());
    }

    @Test
    public void laEstrellaGuardaElFavoritoQueCargarLee() throws Exception {
        guardarDatos();
        cargar();
        ImageButton estrella = abrir(DetalleActivity.class, detalle(2)).findViewById(R.id.butFavorito);
        estrella.performClick();
        assertEquals(R.drawable.icono_estrella_llena, shadowOf(estrella.getDrawable()).getCreatedFromResId());
        // Clearing VisitManager's singletons drops what is held in memory, so cargar has to read
        // the favorite back from the database.
        resetVisitManager();
        assertTrue(cargar().getNegocio(2).isFavorito());
    }
}
