/*
 * Stores a single coordinate pair of a geographic feature, together with a link back to that
 * feature, the point's position in the sequence and the reference system it is expressed in.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

/**
 * One point of a feature's geometry, in its place (snapshotOrder) and spatial reference (srs).
 */
public class GeographicFeatureSnapshot extends SimplePersistentObject {

	private static final long serialVersionUID = 2225790150573224497L;

	private GeographicFeature feature;
	/**
	 * Orders the points within one feature; this class neither assigns nor checks it, so
	 * uniqueness and gaps are left to callers.
	 */
	private int snapshotOrder;
	private String srs;
	/**
	 * Coordinates are kept as text, exactly as given, and are not parsed or checked here.
	 */
	private String x;
	private String y;

	public GeographicFeature getFeature() {
		return feature;
	}

	public void setFeature(GeographicFeature feature) {
		this.feature = feature;
	}

	public int getSnapshotOrder() {
		return snapshotOrder;
	}

	public void setSnapshotOrder(int snapshotOrder) {
		this.snapshotOrder = snapshotOrder;
	}

	public String getSrs() {
		return srs;
	}

	public void setSrs(String srs) {
		this.srs = srs;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	/**
	 * The empty constructor leaves every field at its default to be filled by setters; the other
	 * constructor sets all five fields at once.
	 */
	public GeographicFeatureSnapshot() {
	}

	public GeographicFeatureSnapshot(GeographicFeature feature, int snapshotOrder, String srs, String x, String y) {
		this.feature = feature;
		this.snapshotOrder = snapshotOrder;
		this.srs = srs;
		this.x = x;
		this.y = y;
	}
}
