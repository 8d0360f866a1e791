// Stand-in for the Tencent QQ SDK UiError (never raised by the stand-in); own code written from the app's calls
package com.tencent.tauth;

/**
 * Lacks the SDK's errorCode, errorMessage and errorDetail fields.
 */
public class UiError {
}
