/*
 * Checks the provider rules the other tests depend on: places and images need their business to
 * exist, selections and projections pass through as given, and an unknown path is refused.
 */
package co.aldano.visit;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;

import co.aldano.visit.database.DatabaseHelper;
import co.aldano.visit.database.VisitContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

/** The rules of VisitContentProvider that sync and the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class VisitContentProviderTest extends Escenario {

    @Test
    public void lugaresEImagenesPidenUnNegocioQueExista() {
        guardarDatos();
        // Business 9 is not stored, so the image insert through imagen is expected to give null.
        assertNull(imagen("http://localhost/x.jpg", 9));
        // A business is deleted only after its places and images, as SyncAdapter does.
        assertThrows(SQLiteConstraintException.class, () -> RuntimeEnvironment.getApplication().getContentResolver()
                .delete(VisitContentProvider.CONTENT_NEGOCIO_URI, "_id = ?", new String[]{"1"}));
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // truncateTables empties the tables directly through DatabaseHelper, and the provider then
        // finds no business.
        helper.truncateTables(helper.getWritableDatabase());
        assertEquals(0, consultar(VisitContentProvider.CONTENT_NEGOCIO_URI, null).getCount());
    }

    @Test
    public void seleccionYProyeccionSonLasQueSeDan() {
        guardarDatos();
        ContentValues favorito = new ContentValues();
        favorito.put("favorito", 1);
        // An empty argument array works when the selection holds no "?", and the count of updated
        // rows is 1.
        assertEquals(1, RuntimeEnvironment.getApplication().getContentResolver()
                .update(VisitContentProvider.CONTENT_NEGOCIO_URI, favorito, "_id=3", new String[]{}));
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(VisitContentProvider.CONTENT_NEGOCIO_URI,
                new String[]{"_id", "nombre"}, "favorito = ?", new String[]{"1"}, null);
        assertEquals(1, c.getCount());
        // Only the two projected columns come back, so index 1 is nombre.
        assertEquals(2, c.getColumnCount());
        c.moveToFirst();
        assertEquals("Museo Botero", c.getString(1));
        assertEquals(2, consultar(VisitContentProvider.CONTENT_IMAGEN_URI, "negocio = ?", "1").getCount());
    }

    @Test
    public void otraUriSeRechaza() {
        // The path "cupon" is not one the provider serves, so the query throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> consultar(Uri.parse("content://" + VisitContentProvider.AUTHORITY + "/cupon"), null));
    }
}
