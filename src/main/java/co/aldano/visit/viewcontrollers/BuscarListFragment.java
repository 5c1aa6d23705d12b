/*
 * Shows the businesses from VisitManager in a list and narrows it with a text search run against
 * the business content provider. The host activity must implement onBuscarListListener. onAttach
 * stores it as mCallback, and onCreateView and onResume call its sendData. filterList replaces the
 * adapter's data and lista together, so a tap at a position reads the Negocio that row shows. The
 * tap opens DetalleActivity with that business's id as a string extra.
 */
package co.aldano.visit.viewcontrollers;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import co.aldano.visit.R;
import co.aldano.visit.database.VisitContentProvider;
import co.aldano.visit.mundo.Negocio;
import co.aldano.visit.mundo.VisitManager;

import java.util.ArrayList;
import java.util.Locale;

public class BuscarListFragment extends Fragment {

    /**
     * Rows currently on screen. Both click handlers index into this list, so it has to be swapped
     * at the same time as the adapter's data.
     */
    private ArrayList<Negocio> lista;
    /**
     * Set in onAttach. onCreateView and onResume call it without a null check, so the fragment
     * must be attached before either runs.
     */
    onBuscarListListener mCallback;
    private ListView mListView;
    private NegociosListAdapter bAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        System.out.println("onCreateView");

        View rootView = inflater.inflate(R.layout.activity_negocioslist, container, false);

        VisitManager vm = VisitManager.darInstanciaCurrent();
        lista = vm.getNegocios();

        bAdapter = new NegociosListAdapter(getActivity(), R.layout.negocioslist_item, lista);
        mListView = (ListView) rootView.findViewById(R.id.negociosList);
        mListView.setAdapter(bAdapter);

        // The position maps straight to lista because the adapter was built over that same list.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The id travels as a string; DetalleActivity turns it back into a number with
                // Integer.parseInt.
                String idNegocio = "" + lista.get(position).getIdNum();

                Intent i = new Intent(getActivity().getApplicationContext(), DetalleActivity.class);
                i.putExtra("idNegocio", idNegocio);
                startActivity(i);
            }
        });

        // Called only after mListView and bAdapter are set, so a filterList call made during
        // sendData gets past the early return.
        mCallback.sendData();

        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // The current search is applied again, which hands the adapter and lista the same, fresh
        // list.
        mCallback.sendData();
    }

    public void filterList(String query){

        System.out.println("Filter");
        System.out.println("Query" + query);
        // Before onCreateView there is no list to filter; onCreateView applies the search once it exists.
        if (mListView == null) {
            return;
        }

        // An empty query restores the full VisitManager list; any other text is sent to the
        // provider as a search.
        if(!query.equals("")){
            ArrayList<Negocio> list = new ArrayList<Negocio>();

            // The name is matched anywhere in the text through the % wildcards. The category is
            // compared in lower case. For example, the query "Cafe" gives the arguments "%Cafe%"
            // and "cafe".
            String selection = "nombre LIKE ? OR lower(categoria) LIKE ?";
            String[] selectionArgs = {"%"+query+"%", query.toLowerCase(Locale.US)};
            // Only _id and nombre are read, so each Negocio built below carries just an id and a
            // name.
            String[] mProjection = {"_id", "nombre"};
            Cursor mCursor = getActivity().getContentResolver().query(VisitContentProvider.CONTENT_NEGOCIO_URI, mProjection, selection, selectionArgs, null);

            // When nothing matches, list stays empty and is still pushed to the adapter. The
            // screen then shows no rows instead of the previous results.
            if (mCursor != null && mCursor.getCount() > 0) {

                while (mCursor.moveToNext()) {

                    Negocio n = new Negocio();
                    n.setIdNum(mCursor.getInt(mCursor.getColumnIndex("_id")));
                    n.setNombre(mCursor.getString(mCursor.getColumnIndex("nombre")));
                    list.add(n);
                }
            }
            // Closed whether or not it had rows, after the rows have been copied into Negocio
            // objects.
            if (mCursor != null) {
                mCursor.close();
            }

            // lista is reassigned only in this branch, together with the adapter's data, which
            // keeps click positions in step with the rows.
            if(bAdapter != null){
                bAdapter.setNegocios(list);
                bAdapter.notifyDataSetChanged();
                lista = list;
            }
            else setupList(list);
        }
        else{
            lista = VisitManager.darInstanciaCurrent().getNegocios();
            bAdapter.setNegocios(lista);
            bAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Builds the adapter and click handler when the list view has none yet. The list argument is
     * not shown; lista comes from VisitManager instead.
     */
    private void setupList(final ArrayList<Negocio> list){
        final VisitManager vm = VisitManager.darInstanciaCurrent();
        lista = vm.getNegocios();
        bAdapter = new NegociosListAdapter(getActivity(), R.layout.negocioslist_item, lista);
        mListView.setAdapter(bAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String idNegocio = "" + lista.get(position).getIdNum();

                Intent i = new Intent(getActivity().getApplicationContext(), DetalleActivity.class);
                i.putExtra("idNegocio", idNegocio);
                startActivity(i);
            }
        });

    }

    /**
     * Contract the host activity must meet; onAttach rejects any activity that does not implement
     * it.
     */
    public interface onBuscarListListener {
        public void sendData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Rethrown with a message naming the activity. A wrong host then fails at attach time
            // rather than at the first sendData call.
            mCallback = (onBuscarListListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onBuscarListListener");
        }
    }
}
