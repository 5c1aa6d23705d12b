/*
 * Mutable holder for one place of a business: an id, a latitude and longitude as doubles, a name
 * and its owning Negocio, each read and set through plain accessors.
 */
package co.aldano.visit.mundo;

/**
 * Lugar (sede) de un negocio en el mapa
 */

public class Lugar {

	private int idNum;
	private double latitud;
	private double longitud;
	private String nombre;
	private Negocio negocio;

	public int getIdNum() {
		return idNum;
	}

	public void setIdNum(int idNum) {
		this.idNum = idNum;
	}

	public double getLatitud() {
		return latitud;
	}

	public void setLatitud(double latitud) {
		this.latitud = latitud;
	}

	public double getLongitud() {
		return longitud;
	}

	public void setLongitud(double longitud) {
		this.longitud = longitud;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Negocio getNegocio() {
		return negocio;
	}

	/**
	 * Sets only this side of the link; the Negocio's lugares list is not touched.
	 */
	public void setNegocio(Negocio negocio) {
		this.negocio = negocio;
	}
}
