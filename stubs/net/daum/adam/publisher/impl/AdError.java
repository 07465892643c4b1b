// Stand-in for the Ad@m SDK's ad error codes (ad services are not rebuilt).
package net.daum.adam.publisher.impl;

public enum AdError {
	NO_AD
}
