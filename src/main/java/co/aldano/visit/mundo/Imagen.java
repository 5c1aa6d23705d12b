/*
 * Mutable holder for one image of a business: an id, the image string and its owning Negocio;
 * setNegocio does not add the image to that Negocio's list.
 */
package co.aldano.visit.mundo;

/**
 * Imagen de un negocio, dada por su dirección
 */

public class Imagen {

	private int idNum;
	private String imagen;
	private Negocio negocio;

	public int getIdNum() {
		return idNum;
	}

	public void setIdNum(int idNum) {
		this.idNum = idNum;
	}

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public Negocio getNegocio() {
		return negocio;
	}

	public void setNegocio(Negocio negocio) {
		this.negocio = negocio;
	}
}
