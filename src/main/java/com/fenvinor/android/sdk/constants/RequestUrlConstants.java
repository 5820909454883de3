/*
 * Factories for the ad network's endpoint URIs. Each method returns a new Uri.Builder already set
 * to plain http, one host and one path, so a caller can append query parameters without touching
 * another caller's builder. The DEV flag picks between the fixed production hosts and a single
 * development host that gives each endpoint its own port.
 */
package com.fenvinor.android.sdk.constants;

import android.net.Uri.Builder;

public class RequestUrlConstants {
	
    /**
     * Read on every call, so changing it switches all six endpoints at once. When it is true,
     * ports 5000 to 5005 on DEVHOST replace the separate hosts, in the order the methods appear.
     */
    static private boolean DEV = false;
	static private String DEVHOST = "172.20.20.10";

    public static Builder ADVSRequestUrlGettingAd(){
		Builder uriBuilder = new Builder();

		uriBuilder.scheme("http");
		uriBuilder.encodedAuthority(DEV?DEVHOST+":5000":"ad.adnetwork.example");
		uriBuilder.path("/ad");

		return uriBuilder;
	}

	public static Builder ADVSRequestUrlAppImp(){
		Builder uriBuilder = new Builder();

		uriBuilder.scheme("http");
		uriBuilder.encodedAuthority(DEV?DEVHOST+":5001":"appimp.adnetwork.example");
		uriBuilder.path("/appimp");

		return uriBuilder;
	}

	public static Builder ADVSRequestUrlMeasureImp(){
		Builder uriBuilder = new Builder();

		uriBuilder.scheme("http");
		uriBuilder.encodedAuthority(DEV?DEVHOST+":5002":"imp.adnetwork.example");
		uriBuilder.path("/imp");

		return uriBuilder;
	}

	public static Builder ADVSRequestUrlClickEvent(){
		Builder uriBuilder = new Builder();

		uriBuilder.scheme("http");
		uriBuilder.encodedAuthority(DEV?DEVHOST+":5003":"click.adnetwork.example");
		uriBuilder.path("/click");

		return uriBuilder;
	}
	public static Builder ADVSRequestUrlConversion(){
		Builder uriBuilder = new Builder();

		uriBuilder.scheme("http");
		uriBuilder.encodedAuthority(DEV?DEVHOST+":5004":"conv.adnetwork.example");
		uriBuilder.path("/conv");

		return uriBuilder;
	}
	public static Builder ADVSRequestURLAppConfInfo() {
		Builder builder = new Builder();
		builder.scheme("http");
		builder.encodedAuthority(DEV?DEVHOST+":5005":"appconf.adnetwork.example");
		builder.path("/appconf");
		return builder;
	}
}
