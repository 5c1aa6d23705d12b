/*
 * Holds one negocio id and its update time string, built by Jackson from the JSON keys negocioId
 * and updatedAt through the annotated constructor, or filled through setters.
 */
package co.aldano.visit.sync;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Sync {

	/**
	 * Boxed so it can hold null.
	 */
	private Integer negocioId;

	private String updatedAt;

	public Sync(){}

	@JsonCreator
	public Sync(
			@JsonProperty("negocioId") Integer negocioId, 
			@JsonProperty("updatedAt") String updatedAt) {
		this.negocioId = negocioId;		
		this.updatedAt = updatedAt;
	}

	public Integer getNegocioId() {
		return negocioId;
	}


	public void setNegocioId(Integer negocioId) {
		this.negocioId = negocioId;
	}


	public String getUpdatedAt() {
		return updatedAt;
	}


	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

}
