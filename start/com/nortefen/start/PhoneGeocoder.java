package com.nortefen.start;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's geocoding service for the start and the tests: every Geocoder the app creates answers
 * with the addresses set here (Robolectric's own shadow keeps an answer per Geocoder instance).
 */
@Implements(Geocoder.class)
public class PhoneGeocoder {
	public static List<Address> answer = new ArrayList<Address>();

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return answer;
	}
}
