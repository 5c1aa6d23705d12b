/*
 * Mutable holder for one business: its texts, flags and numbers, plus two lists of its places and
 * images that start empty and grow through addLugar and addImagen. The list getters return the
 * lists themselves, so whatever a caller does to them changes the business, and the list setters
 * swap in the caller's list by reference.
 */
package co.aldano.visit.mundo;

import java.util.ArrayList;

/**
 * Negocio de la guía con sus lugares e imágenes
 */

public class Negocio {

	private int idNum;
	private String nombre;
	private String categoria;
	private String descripcion;
	private String direccion;
	private String horarios;
	private String imagenPrincipal;
	private String telefono;
	private String web;
	private String updatedAt;
	private boolean favorito;
	private boolean featured;
	private int featuredPos;
	private int idCupon;
	/**
	 * Initialized here so a new business can take addLugar and addImagen at once; as plain lists
	 * they keep duplicates and insertion order.
	 */
	private ArrayList<Lugar> lugares = new ArrayList<Lugar>();
	private ArrayList<Imagen> imagenes = new ArrayList<Imagen>();

	public int getIdNum() {
		return idNum;
	}

	public void setIdNum(int idNum) {
		this.idNum = idNum;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getHorarios() {
		return horarios;
	}

	public void setHorarios(String horarios) {
		this.horarios = horarios;
	}

	public String getImagenPrincipal() {
		return imagenPrincipal;
	}

	public void setImagenPrincipal(String imagenPrincipal) {
		this.imagenPrincipal = imagenPrincipal;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public boolean isFavorito() {
		return favorito;
	}

	public void setFavorito(boolean favorito) {
		this.favorito = favorito;
	}

	public boolean isFeatured() {
		return featured;
	}

	public void setFeatured(boolean featured) {
		this.featured = featured;
	}

	public int getFeaturedPos() {
		return featuredPos;
	}

	public void setFeaturedPos(int featuredPos) {
		this.featuredPos = featuredPos;
	}

	public int getIdCupon() {
		return idCupon;
	}

	public void setIdCupon(int idCupon) {
		this.idCupon = idCupon;
	}

	public ArrayList<Lugar> getLugares() {
		return lugares;
	}

	/**
	 * After this call addLugar appends to the caller's list; passing null makes the next addLugar
	 * throw NullPointerException, and setImagenes does the same to addImagen.
	 */
	public void setLugares(ArrayList<Lugar> lugares) {
		this.lugares = lugares;
	}

	/**
	 * Appends only: it does not set l's negocio, so the back-reference stays whatever
	 * Lugar.setNegocio last gave it; addImagen works the same way for images.
	 */
	public void addLugar(Lugar l) {
		lugares.add(l);
	}

	public ArrayList<Imagen> getImagenes() {
		return imagenes;
	}

	public void setImagenes(ArrayList<Imagen> imagenes) {
		this.imagenes = imagenes;
	}

	public void addImagen(Imagen i) {
		imagenes.add(i);
	}
}
