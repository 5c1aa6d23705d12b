/*
 * Opens the category list, the business list of one category and the featured grid as activities,
 * then checks their rows and the intent each tap starts. The last test sets up two screens, adds
 * business 4 through the test helpers and runs pause and resume. It expects both screens to show
 * the new business and to open it.
 */
package co.aldano.visit;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import co.aldano.visit.viewcontrollers.CategoriasListActivity;
import co.aldano.visit.viewcontrollers.DetalleActivity;
import co.aldano.visit.viewcontrollers.NegociosListActivity;
import co.aldano.visit.viewcontrollers.RecomendadosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** Categories, the businesses of a category and the featured grid. */
@RunWith(RobolectricTestRunner.class)
public class PantallasTest extends Escenario {

    private static String fila(ListView lista, int position) {
        // Builds a row view with no view to reuse and reads its text, so the check sees what the
        // adapter actually renders.
        return texto(lista.getAdapter().getView(position, null, lista));
    }

    private static int posicion(ListView lista, String texto) {
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (fila(lista, i).equals(texto)) return i;
        }
        // Finding rows by their text keeps the tests free of the order in which categories are
        // listed.
        throw new AssertionError(texto + " not listed");
    }

    @Test
    public void categoriasAbrenSusNegociosYEstosElDetalle() {
        guardarDatos();
        cargar();
        CategoriasListActivity categorias = abrir(CategoriasListActivity.class, null);
        ListView lista = categorias.findViewById(R.id.negociosList);
        assertEquals(3, lista.getAdapter().getCount());
        assertEquals("VER TODOS", fila(lista, 0));
        assertEquals("Ver Todos", tocar(categorias, lista, 0).getStringExtra("cat"));
        Intent museos = tocar(categorias, lista, posicion(lista, "MUSEOS"));
        assertEquals("Museos", museos.getStringExtra("cat"));

        NegociosListActivity negocios = abrir(NegociosListActivity.class, museos);
        lista = negocios.findViewById(R.id.negociosList);
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("MUSEO BOTERO", fila(lista, 1));
        Intent detalle = tocar(negocios, lista, 1);
        assertEquals(DetalleActivity.class.getName(), detalle.getComponent().getClassName());
        // The business id travels as a String extra: "3" for Museo Botero at row 1.
        assertEquals("3", detalle.getStringExtra("idNegocio"));
    }

    @Test
    public void recomendadosMuestraSoloLosDestacados() {
        guardarDatos();
        cargar();
        RecomendadosActivity recomendados = abrir(RecomendadosActivity.class, null);
        GridView grid = recomendados.findViewById(R.id.recGridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Grid position 1, the second featured business, carries the id "3".
        assertEquals("3", tocar(recomendados, grid, 1).getStringExtra("idNegocio"));
    }

    @Test
    public void reanudadasTrasUnCambioMuestranYAbrenLosDatosNuevos() throws Exception {
        guardarDatos();
        cargar();
        // setup() takes both screens through create, start and resume before the data change
        // below.
        ActivityController<CategoriasListActivity> categorias = Robolectric.buildActivity(CategoriasListActivity.class).setup();
        ActivityController<RecomendadosActivity> recomendados = Robolectric.buildActivity(RecomendadosActivity.class).setup();
        resetVisitManager();
        negocio(4, "Teatro Colon", "Teatros", 1, "Calle 10", 4.5973, -74.0747);
        cargar();
        categorias.pause().resume();
        recomendados.pause().resume();

        ListView lista = categorias.get().findViewById(R.id.negociosList);
        assertEquals(4, lista.getAdapter().getCount());
        assertEquals("Teatros", tocar(categorias.get(), lista, posicion(lista, "TEATROS")).getStringExtra("cat"));
        GridView grid = recomendados.get().findViewById(R.id.recGridview);
        // The grid grows from two items to three, and the new business, id "4", sits at position
        // 2.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("4", tocar(recomendados.get(), grid, 2).getStringExtra("idNegocio"));
    }
}
