/*
 * Calls NetManger.doGet and doPost against a local ApiServer and checks that a known API's reply
 * body comes back. An unknown API, and any call after the server stops, yield the string
 * NETWORKERR.
 */
package com.nortefen.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import apistub.ApiServer;

/** Requests answer the reply body, or "NETWORKERR" on any failure. */
public class NetMangerTest {

	@Test
	public void repliesOrNetworkErr() {
		// Port 0 lets the system pick a free port, which getPort() reads back for the base URL.
		ApiServer server = ApiServer.start(0);
		String base = "http://127.0.0.1:" + server.getPort() + "/JSON/";
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("Type", "Mobile");
			params.put("PassWord", "13800000001");
			// doGet takes a URL ending in '?' and the parameters in a map.
			assertTrue(NetManger.doGet(base + "LoginPointPrice.ashx?", params).contains("\"Code\":\"1001\""));
			params.clear();
			params.put("ID", "1");
			assertTrue(NetManger.doPost(base + "GetFutPriceInfo.ashx", params).contains("WH505"));
			assertEquals("NETWORKERR", NetManger.doGet(base + "NoSuchApi.ashx?", params));
		} finally {
			// Stopping in finally frees the port even if an assertion fails; the last call then
			// finds nothing listening and gets NETWORKERR.
			server.stop();
		}
		assertEquals("NETWORKERR", NetManger.doGet(base + "LoginPointPrice.ashx?", new HashMap<String, String>()));
	}
}
