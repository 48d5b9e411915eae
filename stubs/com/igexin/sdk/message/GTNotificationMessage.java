/* Stand-in for the push SDK's notification message (the SDK is served by no registry here). */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
