package co.aldano.visit.viewcontrollers;

import android.annotation.TargetApi;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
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
 * Map of the places of one business, given by the "idNegocio" extra; tapping an info window opens
 * the place in an outside map app.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SecondMapActivity extends FragmentActivity implements GoogleMap.OnInfoWindowClickListener, GooglePlayServicesClient.ConnectionCallbacks,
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

	/**Ubicación del usuario en la aplicación*/
	private LatLng user;

	/**Cliente de locacion de Google Maps para las request de obtencion de datos de locacion**/
	private LocationClient mLocationClient;

	/**Mapa con los marcadores creados y el lugar que representa cada uno*/
	private HashMap<Marker, Lugar> markers;

	/**Negocio al que pertence**/
	private Negocio negocio;

	/**Método llamado al crear el Activity del Mapa
	 * @param savedInstanceState
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		markers = new HashMap<Marker, Lugar>();
		
		//Obtiene el negocio del detalle del negocio
		String id = getIntent().getExtras().getString("idNegocio");
		VisitManager vm = VisitManager.darInstanciaCurrent();
		// The extra must be a number string; Integer.parseInt throws on null or on text that is
		// not a number.
		negocio = vm.getNegocio(Integer.parseInt(id));
		setUpMapIfNeeded();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	public void onResume(){
		super.onResume();
		System.out.println("En resume map");
		setUpMapIfNeeded();
		setUpLocationClientIfNeeded();
		mLocationClient.connect();
		
		// The map may not be available yet; then there is no location.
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
	

	@Override
	public void onStart() {
		super.onStart();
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
				// Frames the camera once, on the first camera change after layout, and then
				// removes itself so the user can move the map freely.
				mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
					@Override
					public void onCameraChange(CameraPosition arg0) {
						setUpCamera(true, false);
						mMap.setOnCameraChangeListener(null);
					}
				});
				ArrayList<Lugar> locs = negocio.getLugares();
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
			// Opens the info window only on the last marker, since only one window is shown at a
			// time.
			if(i==locs.size()-1){
				mk.showInfoWindow();
			}
			markers.put(mk, l);
		}
	}

	/**
	 * Centra la camara en los lugares que son mostrados ademas de la ubicacion del usuario
	 * @param cercanos tiene en cuenta los cercanos en la actualizacion de la camara
	 * @param animate si amina la transicion de la camara o no
	 */
	private void setUpCamera(boolean cercanos, boolean animate){
		// Reads the list again on each call, so narrowing to nearby places does not change the
		// business.
		ArrayList<Lugar> locs = negocio.getLugares();
		if(locs.size() > 0){
			ArrayList<Lugar> locCercanos = new ArrayList<Lugar>();
			if(user != null && cercanos){
				for(Lugar l: locs){
					float[] results = new float[1];
					Location.distanceBetween(l.getLatitud(), l.getLongitud(), user.latitude, user.longitude, results);
					// 20000 meters: only places within 20 km count as nearby.
					if(results[0] <= 20000){
						locCercanos.add(l);
					}
				}
				// Narrows only when the nearby set is not empty and is smaller than the full list;
				// otherwise all places stay in the frame.
				if(locCercanos.size() < locs.size() && locCercanos.size() > 0){
					locs = locCercanos;
				}
			}
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for(Lugar l: locs){
				LatLng pos = new LatLng(l.getLatitud(), l.getLongitud());
				builder.include(pos);
			}
			// Takes the newest known position before framing, so the user is included.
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
			// With no places, animates to a fixed point at zoom 12.
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(4.598889, -74.080833),12));
		}
	}

	/**
	 * Abre la ubicacion del marcador en una aplicacion de mapas al presionar su ventana de informacion
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		double lat = marker.getPosition().latitude;
		double lng = marker.getPosition().longitude;
		// Builds a geo URI with a labelled query, for example "geo:1.5,2.5?q=1.5,2.5(Name)"; the
		// name is not encoded, so characters such as parentheses go into the URI unchanged.
		String uri = "geo:"+lat+","+lng+"?q="+lat+","+lng+"("+negocio.getNombre()+")";
		Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(uri));
		startActivity(i);
		// Closes this map so that Back from the outside app does not return to it.
		finish();
	}

	/**
	 * Revisa si existe el cliente de locacion de google maps y lo crea
	 */
	private void setUpLocationClientIfNeeded() {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(
					getApplicationContext(),this,this); 
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
	}

	@Override
	public void onConnected(Bundle arg0) {
		// Called only after connecting, since the request needs a connected client.
		mLocationClient.requestLocationUpdates(REQUEST,this);
		if(mLocationClient != null && mLocationClient.isConnected()){
			Location location = mLocationClient.getLastLocation();
			if(location!=null){
				user = new LatLng(location.getLatitude(), location.getLongitude());
			}
		}
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onLocationChanged(Location location) {
		// Stores the latest position; the camera is moved only once, on the first camera change.
		user = new LatLng(location.getLatitude(), location.getLongitude());

	}

}
