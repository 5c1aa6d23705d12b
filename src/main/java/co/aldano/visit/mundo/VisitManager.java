package co.aldano.visit.mundo;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Central de la información Maneja todos los negocios y lugares del sistema
 * provee métodos auxiliares que permiten darle información a la vista
 */

public class VisitManager 
{
	// ------------------------------------------
	// Constants
	// ------------------------------------------

	/**
	 * Category name for Highlighted Business
	 */
	public static final String DESTACADOS = "Destacados";
	/**
	 * Category Name for all Businesses
	 */
	public static final String VER_TODOS = "Ver Todos";

	/**
	 * Class Name for log debugging
	 */
	private static final String TAG = VisitManager.class.getSimpleName();

	// ------------------------------------------
	// Atributes
	// ------------------------------------------
	/**
	 * Instance shared between different activities that is filled
	 * during synchronization
	 */
	private static VisitManager instanciaSync;

	/**
	 * Instance shared between different activites to provide an "update" at the
	 * correct time information is already synchronized
	 */
	private static VisitManager instanciaCurrent;

	/**
	 * List of all businesses
	 */

	private ArrayList<Negocio> negocios;

	/**
	 * List of all Places
	 */

	private ArrayList<Lugar> lugares;

	/**
	 * HashMap representing Businesses: Key is category name, Value is an Arraylist of Businesses for each category
	 */
	private HashMap<String, ArrayList<Negocio>> negociosDictionary;

	// ------------------------------------------
	// Constructors
	// ------------------------------------------

	/**
	 * Constructor: A Visit Manager with no info (empty)
	 */
	public VisitManager() {
		negocios = new ArrayList<Negocio>();
		lugares = new ArrayList<Lugar>();
		negociosDictionary = new HashMap<String, ArrayList<Negocio>>();
	}
	
	// ------------------------------------------
	// Static Methods
	// ------------------------------------------
	
	/**
	 * Gets the singleton instance that is in syncronization state,
	 * creating it if there's no instance
	 * 
	 * @return instanciaSync
	 */
	public static VisitManager darInstanciaSync() {
		if (instanciaSync == null) {
			instanciaSync = new VisitManager();
		}
		return instanciaSync;
	}

	/**
	 * Gets the singleton instance that can be used for display correct info in the activities,
	 * creating it if there's no instance
	 * @return instancia
	 */
	public static VisitManager darInstanciaCurrent() {
		if (instanciaCurrent == null) {
			instanciaCurrent = new VisitManager();
		}
		
		return instanciaCurrent;
	}

	/**
	 * Updates Instance information after the server synchronisation
	 */
	public static void update() 
	{
		Log.i(TAG, "Update Instance");
		// Both fields now point to the same object, so later changes made through darInstanciaSync
		// also show up in the current instance.
		instanciaCurrent = instanciaSync;
		// Throws if no sync instance was ever created, because instanciaCurrent would then be
		// null.
		System.out.println("darCategorias: " + instanciaCurrent.darCategorias().size());
	}

	// ------------------------------------------
	// Getters & Setters
	// ------------------------------------------

	/**
	 * Retrieves all Businesses
	 * 
	 * @return negocios
	 */
	public ArrayList<Negocio> getNegocios() {
		return negocios;
	}

	/**
	 * Assigns value to the list of businesses
	 * 
	 * @param negocios
	 */

	public void setNegocios(ArrayList<Negocio> negocios) {
		this.negocios = negocios;
	}

	/**
	 * Retrieves all places
	 * 
	 * @return lugares
	 */
	public ArrayList<Lugar> getLugares() {
		return lugares;
	}

	/**
	 * Assigns value to the list of places
	 * 
	 * @param lugares
	 */

	public void setLugares(ArrayList<Lugar> lugares) {
		this.lugares = lugares;
	}

	/**
	 * Retrieves the hashMap with businesses categories
	 * @return negociosDictionary
	 */
	public HashMap<String, ArrayList<Negocio>> getNegociosDictionary() {
		return negociosDictionary;
	}

	/**
	 * Assigns value to the Hashmap
	 * @param negociosDictionary
	 */
	public void setNegociosDictionary(
			HashMap<String, ArrayList<Negocio>> negociosDictionary) {
		this.negociosDictionary = negociosDictionary;
	}

	/**
	 * Adds a single business to the businesses list (not to the HashMap)
	 * @param n
	 */
	public void addNegocio(Negocio n) {
		negocios.add(n);
	}

	/**
	 * Adds a single place to the place list
	 * @param l
	 */
	public void addLugar(Lugar l) {
		lugares.add(l);
	}
	

	/**
	 * Finds a business by its id, or null if there is none
	 * @param id
	 * @return
	 */
	public Negocio getNegocio(int id) 
	{
		Negocio resp = null;
		// Scans the whole list without stopping early, so when ids repeat the last match is
		// returned.
		for (int i = 0; i < negocios.size(); i++) 
		{
			Negocio b = negocios.get(i);
			if (b.getIdNum() == id) {
				resp = b;
			}
		}
		return resp;
	}
	
	
	/**
	 * Gets a list of the existent businesses categories
	 * @return
	 */
	public ArrayList<String> darCategorias(){
		ArrayList<String> resp = new ArrayList<String>();
		Set<String> cats = negociosDictionary.keySet();
		resp.addAll(cats);
		return resp;
	}
	
	
	/**
	 * Adds one business to a specific category in the HashMap
	 * @param n
	 * @param category
	 */
	public void agregarNegocioACategoria(Negocio n, String category){
		ArrayList<Negocio> negocios;
		// A category's list is created on its first business. From then on the same list object is
		// updated in place.
		if(negociosDictionary.get(category) == null){
			negocios = new ArrayList<Negocio>();
		}
		else{
			negocios = negociosDictionary.get(category);
		}
		negocios.add(n);
		// Puts the list back under the same key. This only has an effect the first time a category
		// is added.
		negociosDictionary.put(category, negocios);
	}
	
	/**
	 * Gets all Featured Businesses
	 * @return
	 */
	public ArrayList<Negocio> darNegociosDestacados()
	{
		// Returns a new list, so changing it does not change negocios.
		ArrayList<Negocio> featured = new ArrayList<Negocio>();
		for(int i=0;i<negocios.size();i++){
			Negocio n = negocios.get(i);
			if(n.isFeatured()){
				featured.add(n);
			}
		}
		
		return featured;
	}
	
	/**
	 * Gets all the favorites businesses
	 * @return
	 */
	public ArrayList<Negocio> darNegociosFavoritos()
	{
		ArrayList<Negocio> favoritos = new ArrayList<Negocio>();
		for(int i=0;i<negocios.size();i++){
			Negocio n = negocios.get(i);
			if(n.isFavorito()){
				favoritos.add(n);
			}
		}
		return favoritos;
	}
	
	/**
	 * Gets all places of each business for a specific category
	 * or all places if category = ver todos
	 * @param cat
	 * @return
	 */
	public ArrayList<Lugar> darLugaresPorCategoria(String cat)
	{
		ArrayList<Lugar> resp = new ArrayList<Lugar>();
		
		// VER_TODOS returns the live lugares list itself, so callers who change it change the
		// manager's data.
		if(cat.equals(VER_TODOS))
		{
			resp = getLugares();
		}
		else
		{
			// cat must be VER_TODOS or an existing key. Otherwise negs is null and the next line
			// throws.
			ArrayList<Negocio> negs = negociosDictionary.get(cat);
			
			for(int i=0;i<negs.size();i++)
			{
				Negocio b = negs.get(i);	
				// A place shared by several businesses in the category is added once per business.
				resp.addAll(b.getLugares());
			}
		}
		
		return resp;
	}
	
	
	/**
	 * Gets all businesses for a specific category
	 * or all businesses if the category = ver todos
	 * @param cat
	 * @return
	 */
	public ArrayList<Negocio>darNegociosPorCategoria(String cat)
	{
		ArrayList<Negocio> resp = new ArrayList<Negocio>();
		
		if(cat.equals(VER_TODOS))
		{
			// Returns the internal list, not a copy.
			resp = negocios;
		}
		else
		{
			// Returns null for an unknown category.
			resp = negociosDictionary.get(cat);
		}
		
		return resp;
	}
	
	/**
	 * DeleteBusiness Operation
	 * cannot be undone
	 * @param id
	 */
	public void deleteNegocio(int id)
	{
		Negocio resp = null;
		for (int i = 0; i < negocios.size(); i++) {
			Negocio b = negocios.get(i);
			if (b.getIdNum() == id) {
				negocios.remove(i);
				resp = b;
			}
		}
		if(resp != null)
		{
			// The business is removed from the category named by getCategoria(), and its places
			// from the places; a category left empty is removed too.
			lugares.removeAll(resp.getLugares());
			String categoria = resp.getCategoria();
			ArrayList<Negocio> negociosCategoria = negociosDictionary.get(categoria);
			if(negociosCategoria != null)
			{
				// ArrayList.remove(Object) uses equals and removes only the first occurrence.
				negociosCategoria.remove(resp);
			}
			if(negociosCategoria == null || negociosCategoria.isEmpty())
			{
				negociosDictionary.remove(categoria);
			}
			else
			{
				negociosDictionary.put(categoria, negociosCategoria);
			}
		}
	}
	
}
