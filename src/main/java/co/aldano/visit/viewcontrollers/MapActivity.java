package co.aldano.visit.viewcontrollers;

import android.annotation.TargetApi;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import co.aldano.visit.R;
import co.aldano.visit.mundo.Lugar;
import co.aldano.visit.mundo.Negocio;
import co.aldano.visit.mundo.VisitManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the places of the current manager, or only those of favorite businesses when the intent
 * carries a "fav" extra, and frames the camera on them and on the user.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class MapActivity extends FragmentActivity implements GoogleMap.OnInfoWindowClickListener, GooglePlayServicesClient.ConnectionCallbacks,
GooglePlayServicesClient.OnConnectionFailedListener,LocationListener{

	/**
	 * Constantes
	 */

	/**Request para la localizacion del usuario en el mapa*/
	private static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(3600000)//Intervalo deseado entre actualizaciones de ubicación.
			.setFastestInterval(60000)//Intervalo mínimo entre actualizaciones de ubicación.
			.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);//Confiabilidad en los datos GPS o Triangulacion de antenas

	/**
	 * Atributos
	 */

	/**Herramienta de Google Maps para pintar los datos en pantalla**/
	private GoogleMap mMap;

	/**Ubicacion del usuario en la aplicación*/
	private LatLng user;

	/**Cliente de locación de Google Maps para las request de obtencion de datos de locacion**/
	private LocationClient mLocationClient;

	/**Mapa con los marcadores creados y el lugar que representa cada uno*/
	private HashMap<Marker, Lugar> negociosMarkers;

	/**Lista con los lugares a ser visualizados en el mapa**/
	private ArrayList<Lugar> locs;

	/**Método llamado al crear el Activity del Mapa
	 * @param savedInstanceState
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		negociosMarkers = new HashMap<Marker, Lugar>();
		VisitManager vm = VisitManager.darInstanciaCurrent();
		// With extras present but no "fav" string, locs stays null and setUpMap would fail on
		// locs.size().
		if(getIntent().getExtras()!=null){
			String id = getIntent().getExtras().getString("fav");
			if(id != null){
				ArrayList<Negocio> favoritos = vm.darNegociosFavoritos();
				locs = new ArrayList<Lugar>();
				// A favorite with several places adds all of them, so one business can get several
				// markers.
				for (int i = 0; i < favoritos.size(); i++) {
					Negocio neg = favoritos.get(i);
					locs.addAll(neg.getLugares());
				}
			}
		}else{
			locs = vm.getLugares();
		}
		// Must run after locs is set, because setUpMap reads it as soon as the map is available.
		setUpMapIfNeeded();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	public void onResume(){
		super.onResume();
		System.out.println("En resume map");
		// Retried here because getMap can return null during onCreate; the mMap == null guard
		// keeps markers from being added twice.
		setUpMapIfNeeded();
		setUpLocationClientIfNeeded();
		// Connecting every resume pairs with the disconnect in onPause; onConnected then starts
		// updates again.
		mLocationClient.connect();
		
		// The map fragment may still give no map, e.g. without Play services; then there is no location.
		Location location = mMap != null ? mMap.getMyLocation() : null;
		if(location!=null){
			user = new LatLng(location.getLatitude(), location.getLongitude());
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onPause()
	 */
	public void onPause(){
		System.out.println("Pause map");
		super.onPause();
		if(mLocationClient != null){
			mLocationClient.disconnect();
		}
	}
	
	/**
	 * Cuando inicia el Activity
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onStop()
	 */
	protected void onStop(){
		super.onStop();
	}

	/**
	 * Revisa si se ha enlazado el mapa y comienza a enlazarlo
	 */
	private void setUpMapIfNeeded() {
		if (mMap == null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
					.getMap();
			if (mMap != null) {
				mMap.setMyLocationEnabled(true);
				// The camera is framed only on the first camera change, when the map has a size;
				// newLatLngBounds with padding needs the layout measured. The listener removes
				// itself so later pans by the user are not undone.
				mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
					@Override
					public void onCameraChange(CameraPosition arg0) {
						setUpCamera(true, false);
						mMap.setOnCameraChangeListener(null);
					}
				});
				setUpMap(locs);
			}
		}
	}

	/**
	 * Enlaza el mapa
	 * @param locs localizaciones que seran mostradas
	 * @pre: Si existen localizaciones en el parametro
	 */
	private void setUpMap(ArrayList<Lugar> locs) {
		mMap.setOnInfoWindowClickListener(this);
		for(int i = 0; i<locs.size(); i++){
			Lugar l = locs.get(i);
			MarkerOptions m = new MarkerOptions()
			.position(new LatLng(l.getLatitud(), l.getLongitud()))
			.title(l.getNombre()).draggable(false)
			.infoWindowAnchor(0.5f, 0.5f);
			Marker mk = mMap.addMarker(m);
			negociosMarkers.put(mk, l);
		}
	}

	/**
	 * Centra la camara en los lugares que son mostrados ademas de la ubicacion del usuario
	 * @param cercanos tiene en cuenta los cercanos en la actualizacion de la camara
	 * @param animate si amina la transicion de la camara o no
	 */
	private void setUpCamera(boolean cercanos, boolean animate){
		// Empty list falls back to a fixed point at zoom 12.
		if(locs.size() > 0){
			ArrayList<Lugar> locCercanos = new ArrayList<Lugar>();
			if(user != null && cercanos){
				for(Lugar l: locs){
					float[] results = new float[1];
					Location.distanceBetween(l.getLatitud(), l.getLongitud(), user.latitude, user.longitude, results);
					// 20000 meters, so places within 20 km of the user count as nearby.
					if(results[0] <= 20000){
						locCercanos.add(l);
					}
				}
				// Narrows only when some but not all places are nearby; if none are within 20 km
				// the camera keeps all of them rather than showing just the user. This reassigns
				// the field, so the wider list is lost for later calls.
				if(locCercanos.size() < locs.size() && locCercanos.size() > 0){
					locs = locCercanos;
				}
			}
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for(Lugar l: locs){
				LatLng pos = new LatLng(l.getLatitud(), l.getLongitud());
				builder.include(pos);
			}
			// Refreshes the user position before adding it, so the frame includes where the user
			// is now.
			if(mLocationClient != null && mLocationClient.isConnected()){
				Location location = mLocationClient.getLastLocation();
				if(location!=null){
					user = new LatLng(location.getLatitude(), location.getLongitude());
				}
			}
			if(user != null){
				builder.include(user);
			}
			LatLngBounds bounds =builder.build();  
			int padding = 60;
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds,padding);
			if(animate){
				mMap.animateCamera(cu);
			}else{
				mMap.moveCamera(cu);
			}
		}else{
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(4.598889, -74.080833),12));
		}
	}

	/* (non-Javadoc)
	 * @see com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener#onInfoWindowClick(com.google.android.gms.maps.model.Marker)
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		System.out.println("Click");
		// Every marker is added in setUpMap together with its place, so the lookup finds one for
		// markers made there.
		Lugar loc = negociosMarkers.get(marker);
		Negocio neg = loc.getNegocio();
		if(neg!=null){
			Intent i = new Intent(getApplicationContext(), DetalleActivity.class);
			// Passed as a String because DetalleActivity reads "idNegocio" as text.
			i.putExtra("idNegocio", (neg.getIdNum()+""));
			startActivity(i);
		}
	}

	private void setUpLocationClientIfNeeded() {
		if (mLocationClient == null) {
			// Uses the application context so the client does not hold the activity; this activity
			// serves as both callback listeners.
			mLocationClient = new LocationClient(
					getApplicationContext(),this,this); 
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {}

	@Override
	public void onConnected(Bundle arg0) {
		// The request asks for updates about hourly but accepts them as often as once a minute.
		mLocationClient.requestLocationUpdates(REQUEST,this);
		if(mLocationClient != null && mLocationClient.isConnected()){
			Location location = mLocationClient.getLastLocation();
			if(location!=null){
				user = new LatLng(location.getLatitude(), location.getLongitude());
			}
		}
	}

	@Override
	public void onDisconnected() {}

	@Override
	public void onLocationChanged(Location location) {
		// Only stores the position; the camera is not moved again after the first framing.
		user = new LatLng(location.getLatitude(), location.getLongitude());
	}
}
