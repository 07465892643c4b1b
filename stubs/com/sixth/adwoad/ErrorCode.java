// Stand-in for the Adwo SDK's error codes (ad services are not rebuilt).
package com.sixth.adwoad;

public enum ErrorCode {
	NO_AD
}
