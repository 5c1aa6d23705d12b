/*
 * Keeps a local content-provider copy of businesses (Negocio), with their places (Lugar) and
 * images (Imagen), in step with a server, and mirrors each change into the shared VisitManager.
 * sync() posts the id and updatedAt of every stored business as JSON. It then reads back a JSON
 * array of change entries and routes each one through manageSync to a create, delete or update
 * method, and finally calls VisitManager.update(). Each of those methods writes the provider first
 * and the manager second. loadData() works the other way: when the manager holds no businesses, it
 * fills the manager's lists from the provider through getNegocios.
 */
package co.aldano.visit.sync;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import co.aldano.visit.database.VisitContentProvider;
import co.aldano.visit.mundo.Imagen;
import co.aldano.visit.mundo.Lugar;
import co.aldano.visit.mundo.Negocio;
import co.aldano.visit.mundo.VisitManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    private static final String TAG = SyncAdapter.class.getSimpleName();
    /**
     * Default base address, used when the "url" shared preference is unset; "sync" is appended
     * directly, so any base value needs a trailing slash.
     */
    private final String URL = "http://203.0.113.10:9784/bala/visit/";
    /**
     * CREATE, DELETE and UPDATE are the only "accion" values manageSync acts on; an entry with any
     * other value is skipped without error.
     */
    private static final String CREATE = "CREATE";
    private static final String DELETE = "DELETE";
    private static final String UPDATE = "UPDATE";
    ContentResolver mContentResolver;
    /**
     * Manager instance obtained in both constructors; every create, delete and update here changes
     * both the provider and this object.
     */
    VisitManager vm;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContentResolver = context.getContentResolver();
        vm = VisitManager.darInstanciaSync();
    }

    /**
     * Variant for API level 11 and later that also passes allowParallelSyncs to the framework.
     */
    @TargetApi(11)
    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        mContentResolver = context.getContentResolver();
        vm = VisitManager.darInstanciaSync();
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // Every failure that sync() catches is reported as exactly one I/O exception, so the
        // framework sees the run as unsuccessful.
        if (!sync()) {
            syncResult.stats.numIoExceptions++;
        }
    }

    /**
     * Returns true only after the request is sent, the reply is parsed and every entry is applied.
     * It returns false for the four caught exception types; runtime exceptions, such as a
     * NumberFormatException from mapNegocioFromJson, are not caught and leave the method.
     */
    public boolean sync() {
        try {
            HttpClient client = new DefaultHttpClient();
            // The preference is read on each call, so a changed "url" value takes effect on the
            // next sync.
            HttpPost request = new HttpPost(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("url", URL) + "sync");

            // One entry per stored business; Jackson serializes the list as the request body.
            List<Sync> idsDates = new ArrayList<Sync>();
            String[] mProjection = new String[]{
                    "_id",
                    "updatedAt"
            };
            String mSelectionClause = null;
            String[] mSelectionArgs = null;
            Cursor mCursor = mContentResolver.query(
                    VisitContentProvider.CONTENT_NEGOCIO_URI,
                    mProjection,
                    mSelectionClause,
                    mSelectionArgs,
                    null
            );
            if (mCursor != null && mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    // Precondition: every stored updatedAt must be non-null and contain at least
                    // one '-'; otherwise building or editing the StringBuilder throws before any
                    // request is sent.
                    String updatedAt = mCursor.getString(mCursor.getColumnIndex("updatedAt"));
                    StringBuilder b = new StringBuilder(updatedAt);
                    // Only the last '-' is replaced with ':', so a stored value shaped like
                    // "a-b-c" is sent as "a-b:c".
                    b.replace(updatedAt.lastIndexOf("-"), updatedAt.lastIndexOf("-") + 1, ":");
                    idsDates.add(new Sync(mCursor.getInt(mCursor.getColumnIndex("_id")), b.toString()));
                }

            }
            if (mCursor != null) {
                mCursor.close();
            }
            ObjectMapper mapper = new ObjectMapper();
            // With no stored businesses the list is empty and the body is "[]", so the server gets
            // an empty request rather than no request.
            String jsonString = mapper.writeValueAsString(idsDates);
            StringEntity ent = new StringEntity(jsonString);
            ent.setContentType("application/json");
            request.setEntity(ent);
            Log.i(TAG, "Sending sync request: [" + jsonString + "]");
            HttpResponse response = client.execute(request);
            // The reply body is decoded as UTF-8 before being parsed as a JSON tree.
            String responseString = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            Log.i(TAG, "Got sync response");
            JsonNode rootNode = mapper.readTree(responseString);
            // size() counts the array's elements; for an empty reply no entry is applied and
            // VisitManager.update() is not called.
            if(rootNode.size() > 0) {
                // Entries are applied in the order the server lists them, so a DELETE that follows
                // a CREATE for the same id removes it again.
                for (JsonNode jsonNode : rootNode) {
                    manageSync(jsonNode);
                }
                // Called once after all entries, not once per entry.
                VisitManager.update();
            } else {
                Log.i(TAG, "Nada que actualizar");
            }
            return true;
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Error al convertir sync en Json", e);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Error al asignar JSON a POST", e);
        } catch (ClientProtocolException e) {
            Log.e(TAG, "Error al ejecutar POST", e);
        } catch (IOException e) {
            Log.e(TAG, "Error al ejecutar POST", e);
        }
        return false;
    }


    /**
     * Does nothing when the manager already holds businesses, so repeated calls do not duplicate
     * data. Otherwise it sets the businesses, rebuilds the places list from each business's own
     * places, and registers each business under its category.
     */
    public void loadData() {
        Log.i(TAG, "Cargando datos...");
        if(vm.getNegocios().isEmpty()) {
        ArrayList<Negocio> negocios = getNegocios();
        vm.setNegocios(negocios);
        vm.setLugares(new ArrayList<Lugar>());
        ArrayList<Lugar> lugares = new ArrayList<>();
        for(Negocio n : negocios){
            lugares.addAll(n.getLugares());
            vm.agregarNegocioACategoria(n, n.getCategoria());
        }
        vm.setLugares(lugares);
        VisitManager.update();
        }

    }

    private void manageSync(JsonNode node) {
        // "negocioId" is used only by DELETE; CREATE and UPDATE take the id from the "id" field of
        // the "synced" payload. path() returns a missing node rather than null, so an absent field
        // reads as 0 or "".
        int idNegocio = node.path("negocioId").asInt();
        String accion = node.path("accion").asText();
        JsonNode negocio = node.path("synced");
        if (accion.equals(CREATE)) {
            createNegocio(mapNegocioFromJson(negocio));
        } else if (accion.equals(DELETE)) {
            deleteNegocio(idNegocio);
        } else if (accion.equals(UPDATE)) {
            updateNegocio(mapNegocioFromJson(negocio));
        }
    }


    /**
     * Runs one query over all businesses, then two more per business, for its places and its
     * images, matched on the "negocio" column. It returns an empty list when the provider returns
     * null or no rows.
     */
    private ArrayList<Negocio> getNegocios() {
        ArrayList<Negocio> negocios = new ArrayList<Negocio>();
        String[] mProjection = new String[]{
                "categoria",
                "descripcion",
                "direccion",
                "favorito",
                "featured",
                "featuredPos",
                "horarios",
                "_id",
                "idCupon",
                "imagenPrincipal",
                "nombre",
                "telefono",
                "updatedAt",
                "web"
        };
        String mSelectionClause = null;
        // This empty argument array is reused for all three queries, since none of their
        // selections contains a '?'.
        String[] mSelectionArgs = {};
        Cursor mCursor = mContentResolver.query(
                VisitContentProvider.CONTENT_NEGOCIO_URI,
                mProjection,
                mSelectionClause,
                mSelectionArgs,
                null
        );
        if (mCursor != null && mCursor.getCount() > 0) {
            while (mCursor.moveToNext()) {
                Negocio n = new Negocio();
                n.setCategoria(mCursor.getString(mCursor.getColumnIndex("categoria")));
                n.setDescripcion(mCursor.getString(mCursor.getColumnIndex("descripcion")));
                n.setDireccion(mCursor.getString(mCursor.getColumnIndex("direccion")));
                // Stored flags are integers; any non-zero value becomes true.
                n.setFavorito(mCursor.getInt(mCursor.getColumnIndex("favorito")) != 0);
                n.setFeatured(mCursor.getInt(mCursor.getColumnIndex("featured")) != 0);
                n.setFeaturedPos(mCursor.getInt(mCursor.getColumnIndex("featuredPos")));
                n.setHorarios(mCursor.getString(mCursor.getColumnIndex("horarios")));
                n.setIdNum(mCursor.getInt(mCursor.getColumnIndex("_id")));
                n.setIdCupon(mCursor.getInt(mCursor.getColumnIndex("idCupon")));
                n.setImagenPrincipal(mCursor.getString(mCursor.getColumnIndex("imagenPrincipal")));
                n.setNombre(mCursor.getString(mCursor.getColumnIndex("nombre")));
                n.setTelefono(mCursor.getString(mCursor.getColumnIndex("telefono")));
                n.setWeb(mCursor.getString(mCursor.getColumnIndex("web")));

                String[] mProjectionLoc = new String[]{
                        "_id",
                        "latitud",
                        "longitud",
                        "nombre"
                };
                // Selection built from the numeric id; business 7 gives "negocio=7".
                mSelectionClause = "negocio=" + n.getIdNum();
                final Cursor mCursorL = mContentResolver.query(
                        VisitContentProvider.CONTENT_LUGAR_URI,
                        mProjectionLoc,
                        mSelectionClause,
                        mSelectionArgs,
                        null
                );
                if (mCursorL != null && mCursorL.getCount() > 0) {
                    while (mCursorL.moveToNext()) {
                        Lugar l = new Lugar();
                        l.setIdNum(mCursorL.getInt(mCursorL.getColumnIndex("_id")));
                        // Coordinates are stored as text and parsed here; a non-numeric value
                        // throws NumberFormatException.
                        l.setLatitud(Double.parseDouble(mCursorL.getString(mCursorL.getColumnIndex("latitud"))));
                        l.setLongitud(Double.parseDouble(mCursorL.getString(mCursorL.getColumnIndex("longitud"))));
                        l.setNombre(mCursorL.getString(mCursorL.getColumnIndex("nombre")));
                        // Each place gets a back reference to its business before it is attached.
                        l.setNegocio(n);
                        n.addLugar(l);
                    }
                }
                mCursorL.close();

                String[] mProjectionImg = new String[]{
                        "_id",
                        "imagen"
                };
                mSelectionClause = "negocio=" + n.getIdNum();
                final Cursor mCursorImg = mContentResolver.query(
                        VisitContentProvider.CONTENT_IMAGEN_URI,
                        mProjectionImg,
                        mSelectionClause,
                        mSelectionArgs,
                        null
                );
                if (mCursorImg != null && mCursorImg.getCount() > 0) {
                    while (mCursorImg.moveToNext()) {
                        Imagen img = new Imagen();
                        img.setIdNum(mCursorImg.getInt(mCursorImg.getColumnIndex("_id")));
                        img.setImagen(mCursorImg.getString(mCursorImg.getColumnIndex("imagen")));
                        img.setNegocio(n);
                        n.addImagen(img);
                    }
                }
                mCursorImg.close();
                negocios.add(n);
            }
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return negocios;
    }

    /**
     * Inserts the row with the server id as _id, so later DELETE and UPDATE entries can find it by
     * that id. idCupon is always stored as 0 and favorito is not written. The method then adds the
     * business to the manager and its category, and inserts its places and images.
     */
    private void createNegocio(Negocio n) {
        Log.i(TAG, "Creando negocio " + n.getNombre());
        ContentValues mNewValues = new ContentValues();

        mNewValues.put("_id", n.getIdNum());
        mNewValues.put("categoria", n.getCategoria());
        mNewValues.put("descripcion", n.getDescripcion());
        mNewValues.put("direccion", n.getDireccion());
        mNewValues.put("featured", n.isFeatured());
        mNewValues.put("featuredPos", n.getFeaturedPos());
        mNewValues.put("horarios", n.getHorarios());
        mNewValues.put("idCupon", 0);
        mNewValues.put("imagenPrincipal", n.getImagenPrincipal());
        mNewValues.put("nombre", n.getNombre());
        mNewValues.put("telefono", n.getTelefono());
        mNewValues.put("web", n.getWeb());
        mNewValues.put("updatedAt", n.getUpdatedAt());

        mContentResolver.insert(VisitContentProvider.CONTENT_NEGOCIO_URI, mNewValues);
        vm.addNegocio(n);
        vm.agregarNegocioACategoria(n, n.getCategoria());

        insertLugaresImagenes(n.getLugares(), n.getImagenes());
    }

    /**
     * Removes the business's places and images before its own row, then drops it from the manager.
     * Lugar and Imagen rows are matched through bound "?" arguments; the business row is matched
     * on a concatenated id.
     */
    private void deleteNegocio(int id) {
        Log.i(TAG, "Eliminando negocio con id " + id);
        String selectionLug = "negocio = ?";
        String[] selectionArgsLugar = {"" + id};
        mContentResolver.delete(VisitContentProvider.CONTENT_LUGAR_URI, selectionLug, selectionArgsLugar);

        String selectionImg = "negocio = ?";
        String[] selectionArgsImg = {"" + id};
        mContentResolver.delete(VisitContentProvider.CONTENT_IMAGEN_URI, selectionImg, selectionArgsImg);

        String selectionNeg = "_id=" + id;
        String[] selectionArgsNeg = {};
        mContentResolver.delete(VisitContentProvider.CONTENT_NEGOCIO_URI, selectionNeg, selectionArgsNeg);

        vm.deleteNegocio(id);
    }

    /**
     * Looks up the in-memory business by id and uses the incoming object in its place when none
     * exists. The provider row is updated without touching _id, idCupon or favorito, so a locally
     * set favorite survives. The kept object is removed from the manager and overwritten field by
     * field, leaving its favorito as it was. Its stored places and images are deleted, and then it
     * is re-added to the manager and its children are reinserted.
     */
    private void updateNegocio(Negocio newNegocio) {
        Negocio oldNegocio = vm.getNegocio(newNegocio.getIdNum());
        if (oldNegocio == null) {
            oldNegocio = newNegocio;
        }

        Log.i(TAG, "Actualizando negocio " + oldNegocio.getNombre());

        ContentValues mNewValues = new ContentValues();

        mNewValues.put("categoria", newNegocio.getCategoria());
        mNewValues.put("descripcion", newNegocio.getDescripcion());
        mNewValues.put("direccion", newNegocio.getDireccion());
        mNewValues.put("featured", newNegocio.isFeatured());
        mNewValues.put("featuredPos", newNegocio.getFeaturedPos());
        mNewValues.put("horarios", newNegocio.getHorarios());
        mNewValues.put("imagenPrincipal", newNegocio.getImagenPrincipal());
        mNewValues.put("nombre", newNegocio.getNombre());
        mNewValues.put("telefono", newNegocio.getTelefono());
        mNewValues.put("web", newNegocio.getWeb());
        mNewValues.put("updatedAt", newNegocio.getUpdatedAt());

        String selection = "_id= ?";
        String[] selectionArgs = {"" + oldNegocio.getIdNum()};
        mContentResolver.update(VisitContentProvider.CONTENT_NEGOCIO_URI, mNewValues, selection, selectionArgs);

        // The kept object is removed from the manager before its category can change, and re-added
        // afterwards, so it is registered under the new category.
        if (oldNegocio != null) {
            vm.deleteNegocio(oldNegocio.getIdNum());
            oldNegocio.setCategoria(newNegocio.getCategoria());
            oldNegocio.setDescripcion(newNegocio.getDescripcion());
            oldNegocio.setDireccion(newNegocio.getDireccion());
            oldNegocio.setFeatured(newNegocio.isFeatured());
            oldNegocio.setFeaturedPos(newNegocio.getFeaturedPos());
            oldNegocio.setHorarios(newNegocio.getHorarios());
            oldNegocio.setIdCupon(newNegocio.getIdCupon());
            oldNegocio.setImagenPrincipal(newNegocio.getImagenPrincipal());
            oldNegocio.setNombre(newNegocio.getNombre());
            oldNegocio.setTelefono(newNegocio.getTelefono());
            oldNegocio.setWeb(newNegocio.getWeb());
            oldNegocio.setLugares(newNegocio.getLugares());
            oldNegocio.setImagenes(newNegocio.getImagenes());

            String selectionLocs = "negocio = ?";
            String[] selectionArgsLocs = {String.valueOf(oldNegocio.getIdNum())};
            mContentResolver.delete(VisitContentProvider.CONTENT_LUGAR_URI, selectionLocs, selectionArgsLocs);
            // Reuses the same selection and argument to clear the image rows of that business.
            mContentResolver.delete(VisitContentProvider.CONTENT_IMAGEN_URI, selectionLocs, selectionArgsLocs);
        }
        vm.addNegocio(oldNegocio);
        vm.agregarNegocioACategoria(oldNegocio, oldNegocio.getCategoria());

        // Children are inserted from the incoming object; their back references point to it, and
        // it carries the same id as the updated row.
        insertLugaresImagenes(newNegocio.getLugares(), newNegocio.getImagenes());
    }

    /**
     * One ContentValues is reused for all places, and every key is overwritten on each pass, so
     * nothing carries over between rows. Each image gets a fresh ContentValues with no _id,
     * leaving its id to the provider. Only places are added to the manager here; images are
     * written to the provider alone.
     */
    private void insertLugaresImagenes(List<Lugar> lugares, List<Imagen> imagenes) {
        ContentValues mNewValues = new ContentValues();

        for (Lugar l : lugares) {
            mNewValues.put("_id", l.getIdNum());
            mNewValues.put("latitud", String.valueOf(l.getLatitud()));
            mNewValues.put("longitud", String.valueOf(l.getLongitud()));
            mNewValues.put("nombre", l.getNombre());
            // The "negocio" column comes from the back reference set in mapNegocioFromJson.
            mNewValues.put("negocio", l.getNegocio().getIdNum());
            mContentResolver.insert(
                    VisitContentProvider.CONTENT_LUGAR_URI, mNewValues);
            vm.addLugar(l);
        }
        for (Imagen i : imagenes) {
            ContentValues mImageValues = new ContentValues();
            mImageValues.put("imagen", i.getImagen());
            mImageValues.put("negocio", i.getNegocio().getIdNum());
            mContentResolver.insert(
                    VisitContentProvider.CONTENT_IMAGEN_URI, mImageValues);
        }
    }

    /**
     * Builds a detached Negocio from a "synced" object with favorito false and idCupon 0. "id" and
     * "featuredPos" are read as text and parsed with Integer.parseInt, so a missing field (read as
     * "") or a non-integer throws NumberFormatException, which sync() does not catch.
     */
    private Negocio mapNegocioFromJson(JsonNode rootNode) {
        String id = rootNode.path("id").asText();
        String categoria = rootNode.path("categoria").asText();
        String descripcion = rootNode.path("descripcion").asText();
        String direccion = rootNode.path("direccion").asText();
        boolean featured = rootNode.path("featured").asBoolean();
        String featuredPos = rootNode.path("featuredPos").asText();
        String horarios = rootNode.path("horarios").asText();
        String imagenPrincipal = rootNode.path("imagenPrincipal").asText();
        String nombre = rootNode.path("nombre").asText();
        String telefono = rootNode.path("telefono").asText();
        String web = rootNode.path("web").asText();
        String updatedAt = rootNode.path("updatedAt").asText();

        Negocio n = new Negocio();
        n.setCategoria(categoria);
        n.setDescripcion(descripcion);
        n.setDireccion(direccion);
        n.setFavorito(false);
        n.setFeatured(featured);
        n.setFeaturedPos(Integer.parseInt(featuredPos));
        n.setHorarios(horarios);
        n.setIdCupon(0);
        n.setIdNum(Integer.parseInt(id));
        n.setImagenPrincipal(imagenPrincipal);
        n.setNombre(nombre);
        n.setTelefono(telefono);
        n.setWeb(web);
        n.setUpdatedAt(updatedAt);

        // A missing "lugares" field gives a node with no elements, so the business ends up with no
        // places. Within each place, missing numeric fields read as 0.
        JsonNode lugares = rootNode.path("lugares");
        Iterator<JsonNode> iterator = lugares.iterator();
        while (iterator.hasNext()) {
            JsonNode lugar = iterator.next();
            int idLugar = lugar.path("id").asInt();
            double latitude = lugar.path("latitud").asDouble();
            double longitude = lugar.path("longitud").asDouble();
            String nombreLugar = lugar.path("nombre").asText();
            Lugar l = new Lugar();
            l.setIdNum(idLugar);
            l.setLatitud(latitude);
            l.setLongitud(longitude);
            l.setNombre(nombreLugar);
            l.setNegocio(n);
            n.addLugar(l);
        }
        JsonNode imagenes = rootNode.path("imagenes");
        iterator = imagenes.iterator();
        while (iterator.hasNext()) {
            JsonNode imagen = iterator.next();
            // Each element of "imagenes" is a plain string path, not an object.
            String ruta = imagen.asText();
            Imagen im = new Imagen();
            im.setImagen(ruta);
            im.setNegocio(n);
            n.addImagen(im);
        }
        return n;
    }
}
